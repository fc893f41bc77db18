/*
 * Gives the tab host the ValueStore message hook: each call opens a new titled alert whose OK
 * button only closes it.
 */
package ui;

import android.app.AlertDialog;
import android.app.TabActivity;

import app.ui.ValueStore;

/**
 * The tab host's base: tasks started from the tabs show their messages through it.
 */
public class BaseTabActivity extends TabActivity implements ValueStore {
	@Override
	public void showMessage(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setPositiveButton("OK", null).show();
	}
}
