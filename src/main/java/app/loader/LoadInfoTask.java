/*
 * Fetches pump info in the background into AppSession.pumpInfo, then fills in whichever screen
 * started the task: InfoActivity gets rows in each of its sections, and SettingsActivity gets its
 * settings list. Success needs a returncode of "0". It may then broadcast a weather refresh, and
 * on a failure that was not a network error it shows a message chosen by the return code.
 * SaveValuesTask starts this task after a successful save.
 */
package app.loader;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import model.PumpInfo;

import app.renrinia.PumpDataUtils;
import app.net.NetworkException;
import app.state.AppSession;
import app.ui.EditLabelClickListener;
import app.ui.SettingsItemClickListener;
import app.ui.ValueStore;

import cz.talrevel.mastertherm.InfoActivity;
import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;
import cz.talrevel.mastertherm.SettingsActivity;
import cz.talrevel.mastertherm.TemperatureActivity;

import java.util.ArrayList;

public class LoadInfoTask extends BaseAsyncTask {
    public LoadInfoTask(ValueStore activity) {
        super(activity, R.string.loading_info_data);
    }

    /**
     * Set in doInBackground and read later in onPostExecute to decide whether the refresh
     * broadcast is sent.
     */
    public boolean weatherRefresh = false;
    /**
     * Stays null if the fetch throws, but then taskError is set and the message branch that reads
     * this field is skipped.
     */
    public String errorCode;

    @Override
    public Boolean doInBackground(String... params) {
        boolean result = false;

        try {
            // The fetched info replaces AppSession.pumpInfo, and onPostExecute reads it back from
            // there rather than from this task.
            AppSession.pumpInfo = PumpDataUtils.fetchPumpInfo(AppSession.moduleId, AppSession.unitId);

            errorCode = AppSession.pumpInfo.values.get("returncode");
            if (errorCode == null) {
                errorCode = "---";
            }

            // Only a first param of exactly "1" requests the refresh; no params or any other value
            // leaves it false. A network error on the fetch skips this line, so the flag stays
            // false.
            weatherRefresh = params.length > 0 && params[0].equals("1");

            // Any other code, including the "---" fallback for a missing returncode, leaves the
            // result false.
            if (errorCode.equals("0")) {
                result = true;
            }
        } catch (NetworkException e) {
            taskError = e;
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // The dialog is dismissed and any network error shown before the views are rebuilt.
        super.showResult(result);

        final PumpInfo resultStore = AppSession.pumpInfo;


        if (activity instanceof InfoActivity) {

            InfoActivity infoActivity = (InfoActivity)activity;

            // A new PumpInfo(1) is used when the session holds none, so the lookups below still
            // have a store to read; keys with no value show "---".
            PumpInfo store = (resultStore != null) ? resultStore : new PumpInfo(1);

            // Each section is emptied before its rows are added, so running the task again
            // replaces the rows instead of appending to them. The last row of each section passes
            // true as the final addInfoRow argument, and the others pass false.
            infoActivity.ownerInfoLayout.removeAllViews();
            infoActivity.addInfoRow(infoActivity.getString(R.string.name),
                    (store.values.get("givenname") != null) ? store.values.get("givenname") : "---",
                    infoActivity.ownerInfoLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.surname),
                    (store.values.get("surname") != null) ? store.values.get("surname") : "---",
                    infoActivity.ownerInfoLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.country),
                    (store.values.get("localization") != null) ? store.values.get("localization") : "---",
                    infoActivity.ownerInfoLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.city),
                    (store.values.get("city") != null) ? store.values.get("city") : "---",
                    infoActivity.ownerInfoLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.lang),
                    (store.values.get("lang") != null) ? store.values.get("lang") : "---",
                    infoActivity.ownerInfoLayout, true);


            infoActivity.techParamLayout.removeAllViews();
            infoActivity.addInfoRow(infoActivity.getString(R.string.type),
                    (store.values.get("type") != null) ? store.values.get("type") : "---",
                    infoActivity.techParamLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.controller),
                    (store.values.get("regulation") != null) ? store.values.get("regulation") : "---",
                    infoActivity.techParamLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.exp),
                    (store.values.get("exp") != null) ? store.values.get("exp") : "---",
                    infoActivity.techParamLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.output),
                    (store.values.get("output") != null) ? store.values.get("output") : "---",
                    infoActivity.techParamLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.reversation),
                    (store.values.get("reversation") != null) ? store.values.get("reversation") : "---",
                    infoActivity.techParamLayout, true);


            infoActivity.communicationLayout.removeAllViews();
            infoActivity.addInfoRow(infoActivity.getString(R.string.module_id),
                    (store.values.get("moduleid") != null) ? store.values.get("moduleid") : "---",
                    infoActivity.communicationLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.unit_id),
                    (store.values.get("mb_addr") != null) ? store.values.get("mb_addr") : "---",
                    infoActivity.communicationLayout, true);




            // A null role or the role "400" hides both the notes box and its caption. Any other
            // role shows the notes text, or "---" if there are none.
            if ((AppSession.role == null) || AppSession.role.equals("400")) {
                infoActivity.noteLayout.setVisibility(View.GONE);
                infoActivity.noteCaption.setVisibility(View.GONE);
            } else {
                infoActivity.noteLayout.removeAllViews();
                TextView valueTV = new TextView(infoActivity);
                valueTV.setText((store.values.get("notes") != null) ? store.values.get("notes") : "---");
                infoActivity.noteLayout.addView(valueTV);

                infoActivity.noteLayout.setVisibility(View.VISIBLE);
                infoActivity.noteCaption.setVisibility(View.VISIBLE);
            }

            // Seven heating-circuit rows, for i from 0 to 6, each keyed by getPadKey(i). The two
            // format arguments are Math.min(i, 1) and i, except that i = 0 uses 1 for the second.
            // Traced: i=0 gives (0,1), i=1 gives (1,1), and i=4 gives (1,4).
            infoActivity.hcLabelsLayout.removeAllViews();
            for (int i = 0; i <= 6; i++) {

                final String padKey = PumpDataUtils.getPadKey(i);
                final String origLabel = store.getText(padKey);


                View label = infoActivity.addInfoRow(
                        infoActivity.getString(R.string.heating_circuit, Math.min(i, 1), (i == 0) ? i + 1 : i),
                        origLabel, infoActivity.hcLabelsLayout, false);

                // The row returned by addInfoRow must contain hcname_set_btn. That button is made
                // visible and edits this pad key, starting from the label that was shown.
                final View button = label.findViewById(R.id.hcname_set_btn);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new EditLabelClickListener(infoActivity, padKey, origLabel));
            }


            // Weather place, latitude and longitude are read from the keys password8, password9
            // and password10, in that order.
            infoActivity.weatherLocationLayout.removeAllViews();
            infoActivity.addInfoRow(infoActivity.getString(R.string.weather_place),
                    (store.values.get("password8") != null) ? store.values.get("password8") : "---",
                    infoActivity.weatherLocationLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.weather_latitude),
                    (store.values.get("password9") != null) ? store.values.get("password9") : "---",
                    infoActivity.weatherLocationLayout, false);
            infoActivity.addInfoRow(infoActivity.getString(R.string.weather_longitude),
                    (store.values.get("password10") != null) ? store.values.get("password10") : "---",
                    infoActivity.weatherLocationLayout, true);
        }

        if(activity instanceof SettingsActivity) {

            SettingsActivity settingsActivity = (SettingsActivity)activity;
            // The same fallback as in the info branch applies here, and the store is kept on the
            // activity as settingsStore.
            settingsActivity.settingsStore = (resultStore != null) ? resultStore : new PumpInfo(1);

            ArrayList<String> itemsList = new ArrayList<>();

            Resources res = settingsActivity.getResources();

            itemsList.add(res.getString(R.string.sett_1));
            itemsList.add(res.getString(R.string.sett_2));

            // Items sett_3 and sett_4 are added only when reversation is not "0". A missing value
            // becomes "---" and so also adds them. For example, "0" gives three items and "1"
            // gives five.
            String reversation = settingsActivity.settingsStore.values.get("reversation");

            if (reversation == null) {
                reversation = "---";
            }

            if (!reversation.equals("0")) {
                itemsList.add(res.getString(R.string.sett_3));
                itemsList.add(res.getString(R.string.sett_4));
            }

            itemsList.add(res.getString(R.string.sett_5));

            ListView listView = (ListView)settingsActivity.findViewById(R.id.settingsLV);
            // A new adapter replaces any earlier one on every run. It is kept in listAdapter,
            // whose switchButton SaveSettingsTask toggles on a failed save.
            settingsActivity.listAdapter = settingsActivity.new SettingsAdapter(settingsActivity, 0, itemsList);
            listView.setAdapter(settingsActivity.listAdapter);
            listView.setOnItemClickListener(new SettingsItemClickListener(settingsActivity));
        }

        // The broadcast is sent whether or not the fetch succeeded. It goes through the static
        // MainActivity.instance, which therefore must be set.
        if (weatherRefresh) {
            Intent intent = new Intent();
            intent.setAction("cz.talrevel.mastertherm.weather.refresh");
            MainActivity.instance.sendBroadcast(intent);
        }


        if (!result) {
            // The temperature display is reset on any failure, network errors included.
            if (activity instanceof TemperatureActivity) {
                ((TemperatureActivity)activity).resetDisplay();
            }

            // When taskError is set, showResult has already shown the error, so only return-code
            // failures reach this branch. "3" and "99" map to their own strings. Any other code,
            // such as "5" or "---", is appended to the conf_error text.
            if (taskError == null) {
                String message;

                if (errorCode.equals("3")) {
                    message = activity.getString(R.string.pump_info);
                } else if (errorCode.equals("99")) {
                    message = activity.getString(R.string.conn_error);
                } else {
                    message = activity.getString(R.string.conf_error) + errorCode;
                }

                activity.showMessage(activity.getString(R.string.data_error), message);
            }
        }
    }
}
