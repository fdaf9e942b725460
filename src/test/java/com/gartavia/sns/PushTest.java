/*
 * Follows push messages through the app in one running sequence. The steps share the application
 * and its preferences, so the stored counts build up from step to step. Registration saves an id,
 * and pushes received while the welcome screen is not in front are stored, counted as missed and
 * notified. A push received while that screen is in front opens it with the message, and after
 * login the registration id reaches the chat server.
 */
package com.gartavia.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gartavia.AppTest;
import com.gartavia.ChatApplication;
import com.gartavia.activity.ChatActivity;
import com.gartavia.activity.WelcomeActivity;
import com.zalrabex.chat.model.Message;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class PushTest extends AppTest {

	private static Intent push(String sender, String message) {
		// Builds the broadcast the app's push receiver handles; a null message leaves the extra
		// out, to test a push with no text.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("sender", sender);
		return message == null ? intent : intent.putExtra("message", message);
	}

	@Test
	public void registersStoresNotifiesAndShowsPushes() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A static flag read when a push arrives; true makes pushes take the stored-and-notified
		// path.
		WelcomeActivity.isInBackground = true; // the welcome screen is not in front

		// Creating the service starts registration, whose id the push client keeps under "regid"
		// in the push_registration preferences.
		Robolectric.buildService(MessageReceivingService.class).create();
		SharedPreferences registration = app.getSharedPreferences("push_registration", 0);
		// Registration runs asynchronously; the wait ends once the app's id equals the saved one.
		waitFor(() -> ChatApplication.getRegistrationId().equals(registration.getString("regid", "-")));
		String regid = ChatApplication.getRegistrationId();

		// A push while the welcome screen is not in front: stored, counted, notified.
		app.sendBroadcast(push("bob", "see you at noon"));
		waitFor(() -> true);
		SharedPreferences sns = app.getSharedPreferences("sns_preference", 0);
		assertEquals(2, sns.getInt("lineofmsgcount", 0));
		// The two stored lines, joined, must hold both the sender and the text of this push.
		String lines = sns.getString("MessageLine0", "") + " " + sns.getString("MessageLine1", "");
		assertTrue(lines, lines.contains("sender=bob") && lines.contains("message=see you at noon"));
		// One push so far, so one missed message.
		assertEquals(1, sns.getInt("numofmissedmsg", 0));
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("bob sent you a message", shadowOf(shown).getContentTitle().toString());
		assertEquals("see you at noon", shadowOf(shown).getContentText().toString());
		// A second push: tapping its notification opens the welcome screen with the new message.
		app.sendBroadcast(push("cat", "lunch?"));
		waitFor(() -> true);
		shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("lunch?", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("message"));

		// With the welcome screen in front the push opens it, and it shows and stores the message.
		ActivityController<WelcomeActivity> front = Robolectric.buildActivity(WelcomeActivity.class).setup();
		while (nextStarted() != null);
		// senddate is in epoch milliseconds and becomes the stored message's send time, as checked
		// below.
		app.sendBroadcast(push("bob", "see you at noon").putExtra("senddate", "1700000000000"));
		waitFor(() -> true);
		// The push started the welcome screen anew; building it from that intent shows the message
		// in an alert and stores it as W_Messages[0].
		Robolectric.buildActivity(WelcomeActivity.class, nextStarted()).setup();
		assertEquals("see you at noon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Message stored = (Message) ChatApplication.W_Messages.get(0);
		assertEquals("bob", stored.getUserName());
		assertEquals("see you at noon", stored.getMessage());
		assertEquals(1700000000000L, stored.getSendTime().getTime());

		// A push without text shows no notification.
		front.pause().stop();
		// Cleared so that the empty list below proves the push without text posted nothing.
		notifications.cancelAll();
		app.sendBroadcast(push("bob", null));
		waitFor(() -> true);
		// Three missed messages are counted over the four pushes sent so far.
		assertEquals(3, sns.getInt("numofmissedmsg", 0));
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// The registration id reaches the chat server after login (ChatActivity's startup task).
		String me = newName("pushed");
		while (nextStarted() != null);
		// Logging in starts the chat screen, whose intent is taken next to build ChatActivity.
		login(me, "secret");
		Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup();
		// The id is sent asynchronously, so the test waits for installations() to map the user's
		// name to it.
		waitFor(() -> regid.equals(server.installations().get(me)));
	}
}
