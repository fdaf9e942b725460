/*
 * Receives push messages and turns them into stored records and a notification. onCreate opens the
 * shared "sns_preference" store, gets the GCM client and starts RegisterTask to fetch a
 * registration id. handleMessage is a static entry point: it copies every field of an incoming
 * Bundle into that store and bumps a missed-message counter. When the payload has text, it calls
 * showNotification with an intent that opens WelcomeActivity carrying the same Bundle. Because
 * sharedPreferences is static and set only in onCreate, the service must have been created before
 * handleMessage is called.
 */
package com.gartavia.sns;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.chatforwhatsapp.R;
import com.gartavia.activity.WelcomeActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class MessageReceivingService extends Service {

	GoogleCloudMessaging gcm;
	/**
	 * Static so the static handleMessage can write to it; it stays null until onCreate runs, and
	 * the resulting exception is then caught and printed by handleMessage.
	 */
	public static SharedPreferences sharedPreferences;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPreferences = getSharedPreferences("sns_preference", MODE_PRIVATE);
		// Above Gingerbread the store is reopened with MODE_MULTI_PROCESS so values written by
		// another process are reloaded.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			sharedPreferences = getSharedPreferences("sns_preference",
					MODE_MULTI_PROCESS);
		}

		gcm = GoogleCloudMessaging.getInstance(this.getBaseContext());
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isFirstLaunch = prefs.getBoolean("isfirstlaunch", true);
		if (!isFirstLaunch) {
		}
		// Registration is requested on every creation; the first-launch flag is written afterwards
		// and does not gate it.
		registerInBackground();
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isfirstlaunch", false);
		editor.commit();
	}

	/**
	 * Requests a push registration id in the background.
	 */
	private void registerInBackground() {
		new RegisterTask(this).execute(null, null, null);
	}

	protected static void showNotification(Intent notificationIntent, Context context,
			String message, String sender_name, String receiver_name) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		try {

            String text;
            // An empty sender gives a generic title, and a sender such as "X" gives "X sent you a
            // message". sender_name must be non-null, since equals is called on it.
            if(sender_name.equals(""))
                text="Receive a message";
            else
                text=sender_name + " sent you a message";
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
			// replaced by the newest message's Bundle. The fixed notify id makes each new
			// notification replace the last.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(text)
					.setContentText(message).setContentIntent(contentIntent)
					.setAutoCancel(true);

			// Pass the Notification to the NotificationManager:
			nm.notify(100001, builder.getNotification());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void launchWelcomeActivity(Bundle bundle, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK is required because the context may be a service or receiver rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}

	protected static void handleMessage(Bundle bundle, Context context) {

		try {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// linenum numbers the stored lines from 0 and ends as their count. For example, a
			// Bundle with three keys writes MessageLine0 to MessageLine2 and sets lineofmsgcount
			// to 3.
			int linenum = 0;
			String message = "", sender_name = "", receiver_name = "";
			Date senddate = new Date();
			String senddate_str = "";
			Set<String> keys = bundle.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext()) {
				String key = it.next();
				String val = bundle.getString(key);
				String line = String.format("%s=%s", key, val);
				String lineKey = "MessageLine" + linenum;
				editor.putString(lineKey, line);
				linenum = linenum + 1;
				Log.i("push message", line);

				// Values under both "message" and "default", matched case-insensitively, are
				// appended in the Bundle's key iteration order, so a payload with both yields
				// their concatenation.
				if ((key.equalsIgnoreCase("message")||(key.equalsIgnoreCase("default")))
						&& (bundle.getString(key) != null)) {
					message = message + bundle.getString(key);
				}

				if (key.equalsIgnoreCase("sender")) {
					sender_name = bundle.getString(key);
					if (sender_name == null)
						sender_name = "";
				}

				if (key.equalsIgnoreCase("receiver")) {
					receiver_name = bundle.getString(key);
					if (receiver_name == null)
						receiver_name = "";
				}

				if (key.equalsIgnoreCase("senddate")) {
					senddate_str = bundle.getString(key);
					// senddate_str is read as epoch milliseconds; a non-numeric or null value
					// leaves senddate at the time of receipt.
					try {
						senddate.setTime(Long.parseLong(senddate_str));
					} catch (Exception e) {
					}
				}
			}

			editor.putInt("lineofmsgcount", linenum);
			// numofmissedmsg grows by one for every handled message, even one with no text.
			int num = sharedPreferences.getInt("numofmissedmsg", 0);
			num = num + 1;
			editor.putInt("numofmissedmsg", num);
			editor.commit();

			// No notification is shown when neither a message nor a default value was found.
			if (!message.equalsIgnoreCase("")) {
				Intent intent = new Intent(context, WelcomeActivity.class);
				intent.putExtras(bundle);
				showNotification(intent, context, message, sender_name,
						receiver_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
