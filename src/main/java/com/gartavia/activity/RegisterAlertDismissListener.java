/*
 * Button handler for a registration alert that only closes the dialog; the stored RegisterActivity
 * is kept but never used.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class RegisterAlertDismissListener implements DialogInterface.OnClickListener {

	final RegisterActivity activity;
	RegisterAlertDismissListener(RegisterActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {					
		dialog.dismiss();
	}

}
