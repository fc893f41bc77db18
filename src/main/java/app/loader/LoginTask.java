/*
 * Logs in on a background thread with the username and password passed as the first two params. On
 * success it saves the username, saves a null password and fills the module spinner from
 * AppSession.modules. On failure it clears the module list and disables the spinner, leaving a
 * single connect_needed item.
 */
package app.loader;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import app.login.LoginService;
import app.net.NetworkException;
import app.state.AppSession;
import app.state.Prefs;

import cz.talrevel.mastertherm.LoginActivity;
import cz.talrevel.mastertherm.R;

public class LoginTask extends BaseAsyncTask {
    public LoginTask(LoginActivity activity) {
        super(activity, R.string.connecting);
    }

    @Override
    public Boolean doInBackground(final String... credentials) {
        final String username = credentials[0];
        final String password = credentials[1];

        boolean result = false;

        try {
            // Any return code other than 1 counts as a successful login.
            if (LoginService.login(username, password) != 1) {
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

        if (result) {
            String oldUsername = Prefs.getPreference("username", activity);

            String newUsername = ((LoginActivity)activity).usernameEdit.getText().toString();

            // The session is cleared before the modules are shown. The second populateModules
            // argument is true only when the typed username equals the one previously saved.
            AppSession.setSession(null, null);

            Prefs.savePreference("username", newUsername, activity);
            Prefs.savePreference("password", null, activity);

            if (AppSession.modules != null) {
                ((LoginActivity)activity).populateModules(AppSession.modules, newUsername.equals(oldUsername));
                Toast.makeText((Context)activity, R.string.connected,
                        Toast.LENGTH_LONG).show();

            } else {
                activity.showMessage(activity.getString(R.string.login_issue), activity.getString(R.string.no_HP));
            }

        } else {  // NOT result

            // A network error was already shown by showResult. Only a rejected login clears the
            // password field and shows the login error.
            if (taskError == null) {

                ((LoginActivity)activity).passwordEdit.setText("");
                activity.showMessage("Mastertherm", activity.getString(R.string.login_error_login));
            }

            // The module list and spinner are reset on every failure, including network errors.
            if (AppSession.modules != null)
                AppSession.modules.clear();

            ((LoginActivity)activity).moduleSpinner.setEnabled(false);
            String[] items = { activity.getString(R.string.connect_needed) };
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>((Context)activity,
                    android.R.layout.simple_spinner_item, items);

            ((LoginActivity)activity).moduleSpinner.setAdapter(dataAdapter);
            ((LoginActivity)activity).moduleSpinner.setOnItemSelectedListener(null);

        }
    }
}
