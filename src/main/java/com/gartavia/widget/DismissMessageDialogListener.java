/*
 * Button handler for a dialog that closes it on any button press, ignoring which button was
 * tapped.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class DismissMessageDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// Uses dismiss, not cancel, so any OnCancelListener is not called.
			dialog.dismiss();
		}
	}
