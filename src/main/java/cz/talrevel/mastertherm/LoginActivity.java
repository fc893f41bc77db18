/*
 * Login screen: the username and password fields are prefilled from saved preferences, and the
 * login button hides the keyboard and starts LoginTask with both values. The module spinner lists
 * AppSession.modules. When there are none, it is disabled and shows a single placeholder entry.
 * Touching the spinner opens a SearchPopup over the same list. populateModules builds the adapter
 * and selects a module; when AppSession has no module yet, it picks the first one and its first
 * unit and saves them to preferences.
 */
package cz.talrevel.mastertherm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import app.loader.LoginTask;

import app.state.AppSession;

import app.state.Prefs;

import app.ui.ListItem;

import app.ui.LoginDismissListener;

import app.ui.SearchPopup;

import model.DeviceInfo;

import weather.ModuleListAdapter;

/**
 * Login activity class - login form and module selection
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public EditText passwordEdit;
	public EditText usernameEdit;
	public Spinner moduleSpinner;
	public ArrayAdapter<DeviceInfo> moduleAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_login);

		setTitleText(getResources().getString(R.string.title_activity_login));

		ListItem btn = new ListItem(getString(R.string.about), new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				Intent nextScreen = new Intent(LoginActivity.this, AboutActivity.class);
				LoginActivity.this.startActivity(nextScreen);			
			}
		});

		addButton(btn);

		addLeftButton(new ListItem(getString(R.string.help), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nextScreen = new Intent(LoginActivity.this, HelpGenericActivity.class);
				nextScreen.putExtra("target", "login");
				LoginActivity.this.startActivity(nextScreen);
				return;
			}
		}));

		usernameEdit = (EditText) findViewById(R.id.username);
		passwordEdit = (EditText) findViewById(R.id.password);

		Button loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);

		String login = Prefs.getPreference("username", this);
		String password = Prefs.getPreference("password", this);

		// Missing preferences leave the fields empty.
		if(login != null)
		{
			usernameEdit.setText(login);
		}
		if(password != null)
		{
			passwordEdit.setText(password);
		}

		moduleSpinner = (Spinner) findViewById(R.id.module_chooser);
		moduleSpinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// On a down event the popup opens, and returning true consumes the touch so
					// the spinner's own handling does not run; other actions return false.
					new SearchPopup(
							LoginActivity.this,
							moduleSpinner.getWidth(),
							ViewGroup.LayoutParams.WRAP_CONTENT,
							moduleSpinner,
							new LoginDismissListener(LoginActivity.this),
							new ModuleListAdapter<DeviceInfo>(AppSession.modules));
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		List<DeviceInfo> modules = AppSession.modules;
		if(modules != null && !modules.isEmpty())
		{
			// Passing false keeps the module already in AppSession selected, not the stored
			// position.
			populateModules(modules, false);
		}
		else
		{
			moduleSpinner.setEnabled(false);

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[] { getString(R.string.connect_needed) });
			moduleSpinner.setAdapter(dataAdapter);
		}
	}

	public void populateModules(List<DeviceInfo> modules, boolean preselectFirst) {
		// Populate modules and select one

		moduleSpinner.setEnabled(true);

		moduleAdapter = new ArrayAdapter<DeviceInfo>(this, android.R.layout.simple_spinner_item, modules);

		moduleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		moduleSpinner.setAdapter(moduleAdapter);
		// With preselectFirst, the position stored under "module" in shared preferences (0 if
		// absent) is selected. The session is then set from that module together with the stored
		// unit id, not the module's first unit.
		if(preselectFirst && Prefs.getPreference("moduleUnit", this) != null)
		{
			SharedPreferences prefs = getSharedPreferences(
					"cz.talrevel.mastertherm", Context.MODE_PRIVATE);
			int position = prefs.getInt("module", 0);

			moduleSpinner.setSelection(position, true);

			// use the stored unit id for the selected module

			DeviceInfo d = (DeviceInfo) moduleSpinner.getSelectedItem();
			AppSession.setSession(d.moduleId, Prefs.getPreference("moduleUnit", this));	
		}
		else
		{
			// indexOfModule returns 0 both for a null id and for an id not in the list, so either
			// case selects the first module.
			moduleSpinner.setSelection(indexOfModule(moduleAdapter, AppSession.moduleId), true);

			// if there is no selection, let's take the first from all
			if(AppSession.moduleId == null)
			{
				DeviceInfo d = (DeviceInfo) moduleSpinner.getSelectedItem();
				// Takes the first unit of the selected module. The session must be set before the
				// two saves, because both read from AppSession.
				AppSession.setSession(d.moduleId, d.units[0][0]);
				Prefs.saveModuleId(indexOfModule(moduleAdapter, AppSession.moduleId), this);
				Prefs.savePreference("moduleUnit", AppSession.unitId, this);				
			}
		}
	}

	/**
	 * Linear search by moduleId. The fallback 0 makes a missing id look the same as the first
	 * module, and each item needs a non-null moduleId for the equals call.
	 */
	public final int indexOfModule(ArrayAdapter<DeviceInfo> adapter, String moduleId) {
		for(int i = 0; i < adapter.getCount(); ++i)
		{
			if(adapter.getItem(i).moduleId.equals(moduleId))
				return i;
		}
		return 0;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.login_button:
			// Hide the keyboard
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			new LoginTask(this).execute(usernameEdit.getText().toString(), passwordEdit.getText().toString());
			break;
		}
	}

}
