/*
 * Handles the cancel button of a registration dialog: it closes the dialog first, then calls the
 * activity's goToLogin.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class RegisterCancelClickListener implements
		DialogInterface.OnClickListener {

	final RegisterActivity activity;
	RegisterCancelClickListener(RegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.goToLogin();
	}

}
