/*
 * Dialog button handler that dismisses the dialog whichever button is pressed; the constructor
 * keeps nothing.
 */
package app.ui;

import android.content.DialogInterface;

import cz.talrevel.mastertherm.BaseActivity;

public class DialogDismissListener implements DialogInterface.OnClickListener {
	public DialogDismissListener(BaseActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
