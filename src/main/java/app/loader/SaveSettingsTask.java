/*
 * Sends one variable, params[0] set to params[1], to the pump and caches the returned status in
 * AppSession.cachedStatus. The save succeeds when that status is "0". Results are reported only
 * when the task was given at most two params. With more, multiValue suppresses both the error
 * message and the success toast, though only the first pair is sent.
 */
package app.loader;

import android.content.Context;
import android.widget.Toast;

import app.renrinia.PumpDataUtils;
import model.CounterData;
import app.net.NetworkException;
import app.state.AppSession;
import app.ui.ValueStore;

import cz.talrevel.mastertherm.R;
import cz.talrevel.mastertherm.SettingsActivity;

public class SaveSettingsTask extends BaseAsyncTask {

    public SaveSettingsTask(ValueStore activity) {
        super(activity, R.string.sending_data);
    }

    /**
     * Set in doInBackground before onPostExecute reads it, and never reset once true.
     */
    public boolean multiValue = false;

    @Override
    public Boolean doInBackground(String... params) {

        boolean result = false;

        if (params.length > 2) {
            multiValue = true;
        }

        try {
            AppSession.cachedStatus = PumpDataUtils.setHpVariable(AppSession.moduleId, AppSession.unitId, params[0], params[1]);
            result =  AppSession.cachedStatus.getStatus().equals("0"); // ReturnCode OK
        } catch (NetworkException e) {
            taskError = e;
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.showResult(result);

        if (!multiValue) {

            final CounterData sessionStatus = AppSession.cachedStatus;

            if (!result) {
                if (taskError == null) {
                    // The message joins login_error, the status and the error text. For example,
                    // status "4" gives login_error followed by "4-" and errorMessage.
                    String message = activity.getString(R.string.login_error) + sessionStatus.getStatus() + "-" + sessionStatus.errorMessage;
                    activity.showMessage(activity.getString(R.string.data_error), message);

                    // On a failed save in SettingsActivity, the adapter's switchButton is toggled
                    // once more and the list redrawn. This needs listAdapter, which LoadInfoTask
                    // creates, and its switch to exist.
                    if (activity instanceof SettingsActivity) {
                        ((SettingsActivity)activity).listAdapter.switchButton.toggle();
                        ((SettingsActivity)activity).listAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                Toast.makeText((Context)activity, R.string.Saved,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
