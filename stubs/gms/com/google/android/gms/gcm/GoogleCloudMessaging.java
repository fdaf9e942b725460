// Stand-in for the push service's client: no push service is reached; register() hands out a
// registration id made once for this installation and kept in its preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GoogleCloudMessaging {

	private final SharedPreferences prefs;

	private GoogleCloudMessaging(Context context) {
		prefs = context.getSharedPreferences("push_registration", Context.MODE_PRIVATE);
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) {
		String id = prefs.getString("regid", null);
		if (id == null) {
			// The real client gets this id from Google's servers and can throw IOException.
			id = "push-" + senderIds[0] + "-" + UUID.randomUUID();
			prefs.edit().putString("regid", id).commit();
		}
		return id;
	}
}
