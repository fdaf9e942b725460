/*
 * Routes each push broadcast's extras to MessageReceivingService, choosing by whether the welcome
 * screen is currently in front.
 */
package com.gartavia.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartavia.activity.WelcomeActivity;

/**
 * Receives the push service's messages (com.google.android.c2dm.intent.RECEIVE) and hands their
 * extras on. WelcomeActivity.isInBackground is false while the welcome screen is in front, so the
 * push then goes to a welcome screen that shows it; otherwise it is stored and notified.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// When true, the welcome screen isn't showing, so the push is stored and notified;
		// otherwise the screen is given the extras to display.
		if (WelcomeActivity.isInBackground) {
			MessageReceivingService.handleMessage(intent.getExtras(), context);
		} else {
			MessageReceivingService.launchWelcomeActivity(intent.getExtras(), context);
		}
	}
}
