/*
 * A tap first asks for confirmation before the counters are reset. One ResetConfirmListener serves
 * both buttons and acts only on the positive one, so "no" just closes the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import cz.talrevel.mastertherm.CountersActivity;
import cz.talrevel.mastertherm.R;

public class CountersResetClickListener implements View.OnClickListener {
	public final CountersActivity activity;

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		final ResetConfirmListener resetListener = new ResetConfirmListener(activity);
		builder.setMessage(activity.getString(R.string.three_error_reset_counters))
			.setPositiveButton(activity.getString(R.string.yes), resetListener)
			.setNegativeButton(activity.getString(R.string.no), resetListener)
			.show();
	}

	public CountersResetClickListener(CountersActivity activity) {
		this.activity = activity;
	}
}
