/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
		}
	}
