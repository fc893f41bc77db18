/*
 * After the module search popup closes, points the spinner at the session's module, saves that
 * spinner position and the unit in prefs, and finishes the login screen.
 */
package app.ui;

import android.widget.PopupWindow;

import app.state.AppSession;
import app.state.Prefs;
import cz.talrevel.mastertherm.LoginActivity;

public class LoginDismissListener implements PopupWindow.OnDismissListener {
	public final LoginActivity activity;

	@Override
	public void onDismiss() {
		activity.moduleSpinner.setSelection(activity.indexOfModule(activity.moduleAdapter, AppSession.moduleId), true);
		// What is saved is the module's index in the adapter, not the module id itself.
		Prefs.saveModuleId(activity.indexOfModule(activity.moduleAdapter, AppSession.moduleId), activity);
		Prefs.savePreference("moduleUnit", AppSession.unitId, activity);
		activity.finish();
	}

	public LoginDismissListener(LoginActivity activity) {
		this.activity = activity;
	}
}
