/*
 * Adapts the SmileyListener callback used by the birth-date dialog so the selected string is
 * passed to RegisterOptionalActivity.setBirthdate; the stored context is not used.
 */
package com.gartavia.activity;

import android.content.Context;

import com.gartavia.widget.SmileyListener;

class RegisterOptionalDialogCallback implements SmileyListener {

	final RegisterOptionalActivity activity;
	Context context;

	public RegisterOptionalDialogCallback(RegisterOptionalActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onSmileySelected(String birthdate) {
		activity.setBirthdate(birthdate);
	}
}
