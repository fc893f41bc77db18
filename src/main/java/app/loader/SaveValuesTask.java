/*
 * Sends either one name/value pair or three pairs to the pump in a single sendPumpInfo call and
 * keeps the integer status it returns. A status of 0 is success. Success shows a toast and starts
 * LoadInfoTask to reload the info, asking for a weather refresh when three pairs were sent.
 */
package app.loader;

import android.content.Context;
import android.util.Pair;
import android.widget.Toast;

import app.net.NetworkException;
import app.pump.AppUtils;
import app.state.AppSession;
import app.ui.ValueStore;

import cz.talrevel.mastertherm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaveValuesTask extends BaseAsyncTask {

    public SaveValuesTask(ValueStore activity) {
        super(activity, R.string.sending_data);
    }

    public int errorCode;
    public boolean multipleValues;

    @Override
    public Boolean doInBackground(String... params) { // errorCode keeps the status code returned by sendPumpInfo.
        boolean result = false;

        try {

            // Exactly two params send one pair. Any other count must supply at least six, because
            // the loop below reads indices 0 to 5.
            if (params.length == 2) {
                errorCode = AppUtils.sendPumpInfo(AppSession.moduleId, AppSession.unitId, Collections.singletonList(Pair.create(params[0], params[1])));
            } else {
                List <Pair <String, String>> varList = new ArrayList<>();
                // i takes the values 0, 2 and 4, giving pairs (params[0], params[1]), (params[2],
                // params[3]) and (params[4], params[5]). Params beyond the sixth are ignored.
                for (int i = 0; i < 5; i+=2) {
                    varList.add(Pair.create(params[i], params[i+1]));
                }
                errorCode = AppUtils.sendPumpInfo(AppSession.moduleId, AppSession.unitId, varList);

                // Set only when the send returned without throwing.
                multipleValues = true;
            }

            if (errorCode == 0) {
                result = true;
            }

        } catch (NetworkException e) {
            taskError = e;
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.showResult(result);

        if (!result) {
            if (taskError == null) {
                // The raw numeric status is shown as the message, for example "7".
                activity.showMessage(activity.getString(R.string.data_error), Integer.toString(errorCode));
            }

        } else {
            Toast.makeText((Context)activity, R.string.Saved,
                    Toast.LENGTH_LONG).show();

            // Passes "1" after a three-pair save, so the follow-up load sends the weather refresh
            // broadcast.
            new LoadInfoTask(activity).execute( (multipleValues) ? "1" : "0");  // weather refresh flag
        }

    }


}
