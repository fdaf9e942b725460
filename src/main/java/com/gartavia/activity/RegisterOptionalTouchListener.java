/*
 * Opens the birth-date dialog when the watched view is first pressed, passing a
 * RegisterOptionalDialogCallback so the chosen date reaches the activity.
 */
package com.gartavia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.gartavia.widget.DialogHelper;

class RegisterOptionalTouchListener implements View.OnTouchListener {
	final RegisterOptionalActivity activity;
	RegisterOptionalTouchListener(RegisterOptionalActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking strips the pointer-index bits, so only the initial press opens the dialog; moves
		// and lifts are ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			RegisterOptionalDialogCallback birthdateCallback = new RegisterOptionalDialogCallback(
					activity, activity);
			DialogHelper.showBirthDateDialog(activity, birthdateCallback);
			break;
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally.
		return false;
	}
	
}
