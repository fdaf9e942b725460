/*
 * Holds app-wide static settings: the log level, the interstitial interval, cache sizes in bytes,
 * preference keys, the default room name, and whether the user is on the free tier.
 */
package com.gartavia;

import android.util.Log;

import com.chatforwhatsapp.R;
import com.gartavia.iab.IabConfig;
import com.zalrabex.util.Logger;

public class AppConfig 
{

	public static int interstitialInterval; 
	
	static {
		Logger.setLevel(Log.INFO);
		interstitialInterval = 5;
	}

	public static long maxCacheBytes 	= 500 * 1024 * 1024;		// 500MB
	public static long thumbCacheBytes 	= 10 * 1024 * 1024;			// 10MB
	public static long memoryCacheBytes 	= 1 * 1024 * 1024;				// 1MB
	
	public static boolean isFreeUser() {
		if ( IabConfig.hasAdFree() ) {
			return false;
		} else {
			return true;
		}
	
	}
	
	public static String messageSelectorDefault = "in_message_selector_default";
	public static String bubblePrefKey = "cupid.chat.bubble"; 
		
	/**
	 * This runs when the class first loads, so ChatApplication.onCreate must already have set the
	 * instance; otherwise getInstance() returns null and the call throws.
	 */
	public static final String defaultRoom = getDefaultRoomName();
	public static String getDefaultRoomName() {
		return ChatApplication.getInstance().getString( R.string.DEFAULT_ROOM );
	}
	
}
