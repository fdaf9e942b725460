/*
 * When run, opens WelcomeActivity and finishes the splash activity, so Back does not return to it.
 */
package com.gartavia.activity;

import android.content.Intent;

class SplashWelcomeRunnable implements Runnable {
	final SplashActivity activity;
	SplashWelcomeRunnable(SplashActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public void run() {
		Intent intent = new Intent(activity, WelcomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
