/*
 * Shows the splash layout and, through a Handler on the UI thread, runs SplashWelcomeRunnable 1500
 * ms later; no options menu is shown.
 */
package com.gartavia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import com.chatforwhatsapp.R;

/**
 * The launcher: shows the splash layout for a moment, then SplashWelcomeRunnable opens the welcome
 * screen and finishes this one.
 */
public class SplashActivity extends BaseActivity {

	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		handler = new Handler();
		handler.postDelayed(new SplashWelcomeRunnable(this), 1500);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}
}
