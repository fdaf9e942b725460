package com.gartavia;

import android.app.Activity;

import com.gartavia.widget.DialogHelper;

/**
 * Shows a message dialog; handed to the activity's runOnUiThread by the event threads.
 */
class MessageDialogTask implements Runnable {

	final Activity activity;
	final String title;
	final String message;

	MessageDialogTask(Activity activity, String title, String message) {
		this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		DialogHelper.showMessageDialog(activity, title, message);
	}
}
