/*
 * On the positive button only, sends the counter reset as two separate save tasks, sets the cached
 * D_21 to "0", and refills the counters. Long.toString(0) is "0".
 */
package app.ui;

import android.content.DialogInterface;

import app.loader.SaveSettingsTask;
import app.state.AppSession;
import cz.talrevel.mastertherm.CountersActivity;

public class ResetConfirmListener implements DialogInterface.OnClickListener {
	public final CountersActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String[] value = {"D_19", "1"};
			new SaveSettingsTask(activity).execute(value);
			final String stringZero = Long.toString(0);
			value = new String[] {"D_21", stringZero, stringZero};
			new SaveSettingsTask(activity).execute(value);
			// The cache is updated before fillCounters is called.
			AppSession.cachedDevice.put("D_21", stringZero);
			activity.fillCounters();
		}
	}

	public ResetConfirmListener(CountersActivity activity) {
		this.activity = activity;
	}
}
