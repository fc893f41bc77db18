/*
 * Base for the loader tasks. It shows a non-cancelable progress dialog before the background work
 * starts. Subclasses call showResult from onPostExecute to dismiss that dialog and, when
 * doInBackground stored a NetworkException in taskError, to show its message under error_title.
 * The ValueStore passed in must also be an Activity, because the constructor casts it to build the
 * dialog.
 */
package app.loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.net.NetworkException;
import app.ui.ValueStore;

import cz.talrevel.mastertherm.R;

public abstract class BaseAsyncTask extends AsyncTask<String, Void, Boolean> {


    public ValueStore activity;

    public NetworkException taskError;
    public ProgressDialog progressDialog;

    public BaseAsyncTask(ValueStore activity, int strRes) {
        this.activity = activity;
        progressDialog = new ProgressDialog((Activity)activity);
        messageRes = strRes;
    }

    /**
     * The string resource for the dialog text. It is resolved only in onPreExecute, so the
     * constructor never touches resources.
     */
    public int messageRes;

    public void showResult(Boolean result) {
        super.onPostExecute(result);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (taskError != null) {
            activity.showMessage(activity.getString(R.string.error_title), taskError.getMessage());
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        progressDialog.setMessage(activity.getString(messageRes));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


}
