/*
 * Dialog button handler that dismisses the dialog it was clicked in, whichever button was pressed;
 * the activity reference goes unused.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class RegisterDialogDismissListener implements DialogInterface.OnClickListener {

	final RegisterActivity activity;
	RegisterDialogDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
