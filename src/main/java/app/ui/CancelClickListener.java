/*
 * Shared, stateless dialog button handler that cancels the dialog; CANCEL is the one reused
 * instance.
 */
package app.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
	public static final CancelClickListener CANCEL = new CancelClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
