/*
 * Shows the settings from R.xml.preferences and, while visible, pushes two of the changed values
 * to the chat server.
 */
package com.gartavia.preference;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.chatforwhatsapp.R;
import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.util.SfsUtils;

/**
 * The settings screen (options menu "settings"). A change of "cupid.chat.friends" (only friends
 * may chat with me) or of the chat bubble goes to the server.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this comes before
		// super.onCreate and the inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so changes are sent only while the screen is in
		// front.
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The friends switch goes out as the text "true" or "false", and the bubble choice goes
		// out as its stored value or the default selector.
		if (key.equals("cupid.chat.friends")) {
			SfsUtils.setWhoCanChat(this, ChatApplication.getSmartFox(),
					String.valueOf(prefs.getBoolean(key, false)));
		} else if (key.equals(AppConfig.bubblePrefKey)) {
			SfsUtils.updateUserInfo(prefs.getString(key, AppConfig.messageSelectorDefault));
		}
	}
}
