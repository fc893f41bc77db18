/*
 * Tapping a label opens a dialog with an edit field prefilled with the current value and limited
 * to 11 characters. OK passes the field to SaveInputListener, which saves the text under the key;
 * Cancel uses the shared CancelClickListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import cz.talrevel.mastertherm.InfoActivity;
import cz.talrevel.mastertherm.R;

public final class EditLabelClickListener implements View.OnClickListener {
	public final InfoActivity activity;
	public final String key;
	public final String value;

	@Override
	public final void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.heat_circuit_label);
		final EditText input = new EditText(activity);
		input.setText(value);
		// Caps the field at 11 characters.
		final InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(11);
		final InputFilter[] filtersCollection = {lengthFilter};
		input.setFilters(filtersCollection);
		builder.setView(input);
		// The listener holds the EditText itself, so the text is read when OK is pressed,
		// including the user's edits.
		final SaveInputListener saveListener = new SaveInputListener(activity, key, input);
		final CancelClickListener cancelListener = CancelClickListener.CANCEL;
		builder.setPositiveButton(R.string.ok, saveListener)
			.setNegativeButton(R.string.cancel, cancelListener).show();
	}

	public EditLabelClickListener(InfoActivity activity, String key, String value) {
		this.activity = activity;
		this.key = key;
		this.value = value;
	}
}
