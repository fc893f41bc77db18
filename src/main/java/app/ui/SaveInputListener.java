/*
 * When the dialog's OK button is pressed, reads the field's current text and hands the key and
 * that text to SaveValuesTask as one two-element array.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import app.loader.SaveValuesTask;
import cz.talrevel.mastertherm.InfoActivity;

public final class SaveInputListener implements DialogInterface.OnClickListener {
	public final InfoActivity activity;
	public final String key;
	public final EditText input;

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		final String[] value = {key, input.getText().toString()};
		new SaveValuesTask(activity).execute(value);
	}

	public SaveInputListener(InfoActivity activity, String key, EditText input) {
		this.activity = activity;
		this.key = key;
		this.input = input;
	}
}
