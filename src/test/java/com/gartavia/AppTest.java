/*
 * Shared Robolectric base for the app's tests: each test gets a fresh chat server and a bound
 * billing service, drives the app through its screens, and uses waitFor to let background replies
 * reach the main looper. After each test every client is disconnected and the app's static fields
 * are reset, since they outlive the activities. The helpers for logging in and for extra SmartFox
 * clients build on waitFor.
 */
package com.gartavia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gartavia.activity.BaseActivity;
import com.gartavia.activity.LoginActivity;
import com.gartavia.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import chatserver.ChatServer;
import com.android.vending.billing.InAppBillingService;
import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.requests.LoginRequest;

/**
 * Base of the app's tests: the chat server stand-in runs, the app's static state starts empty,
 * and helpers wait for what the app does on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Shared by every subclass, so generated names stay distinct across test classes in the same
	 * run.
	 */
	private static final AtomicInteger names = new AtomicInteger();
	private final List<Peer> peers = new ArrayList<>();

	protected ChatServer server;

	@Before
	public void startServer() {
		// A new server per test; accounts are registered on it by login and peer.
		server = ChatServer.start();
		// The host's part: Android would bind the app to the Play billing service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", InAppBillingService.class.getName()),
				Robolectric.setupService(InAppBillingService.class).onBind(null));
	}

	@After
	public void resetApp() {
		for (Peer peer : peers) {
			peer.sfs.disconnect();
		}
		// Must run before the field is nulled below, or the app's connection would stay open.
		if (ChatApplication.SmartFoxClient != null) {
			ChatApplication.SmartFoxClient.disconnect();
		}
		// Loopers the app's threads keep running end with the test.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper()) {
				looper.quit();
			}
		}
		// Every static the app keeps across screens goes back to its start value, so state from
		// one test cannot reach the next; autoLoginEnabled and isInBackground start true.
		ChatApplication.SmartFoxClient = null;
		BaseActivity.smartFox = null;
		ChatApplication.m_owner = null;
		ChatApplication.m_chatTarget = null;
		ChatApplication.m_component = null;
		ChatApplication.loginName = "";
		ChatApplication.loginPassword = "";
		ChatApplication.autoLoginEnabled = true;
		ChatApplication.registrationId = "";
		WelcomeActivity.isInBackground = true;
		ChatApplication.activities.clear();
		ChatApplication.W_Messages.clear();
		ChatApplication.W_Friends.clear();
		ChatApplication.userList.clear();
		ChatApplication.rooms.clear();
		ChatApplication.onlineBuddies.clear();
		ChatApplication.chatHistories.clear();
		ChatApplication.profiles.clear();
		ChatApplication.mastProfile.clear();
		ChatApplication.setNotifyOnUnread(false);
	}

	/** A user name no other test has used. */
	protected static String newName(String prefix) {
		// The counter is shared by all prefixes: eve1 then bob2, never a repeat.
		return prefix + names.incrementAndGet();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms, idling the main looper each time so work posted there by the app's
		// threads runs; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// One last idle runs anything posted between the final check and the return.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the app started, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts the screen, passing over other screens it started; its intent. */
	protected static Intent started(Class<?> screen) {
		// One-slot array because the lambda cannot assign a local.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// Drains the started-activity queue: intents for other screens are taken off and lost,
			// so a later call cannot see them.
			for (Intent i; (i = nextStarted()) != null;) {
				if (i.getComponent().getClassName().equals(screen.getName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The text a TextView of the screen shows. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Presses a dialog button and runs what it posted. */
	protected static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the handlers the click posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Registers the account at the server and logs the app in through the real login screen. */
	protected void login(String name, String pass) {
		server.register(name, pass);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("username", name).putExtra("pass", pass).putExtra("isauto", "yes");
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		// Login is taken as done once ChatApplication.m_owner is set.
		waitFor(() -> ChatApplication.m_owner != null);
		// The login screen is torn down so only later screens remain active.
		screen.pause().stop().destroy();
	}

	/** A second client logged in as another user, recording the events it receives. */
	protected Peer peer(String name, String pass) {
		server.register(name, pass);
		Peer peer = new Peer();
		peers.add(peer);
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Host and port come from the app's own resources, so the peer joins the same server as
		// the app.
		peer.sfs.connect(app.getString(com.chatforwhatsapp.R.string.server_host),
				Integer.parseInt(app.getString(com.chatforwhatsapp.R.string.server_port)));
		// Login is sent only after the connection event, and awaited in turn.
		peer.await("connection");
		peer.sfs.send(new LoginRequest(name, pass));
		peer.await("login");
		return peer;
	}

	protected static class Peer implements IEventListener {
		public final SmartFox sfs = new SmartFox(false);
		public final List<BaseEvent> events = Collections.synchronizedList(new ArrayList<>());

		Peer() {
			// Only these event types are recorded; others never reach dispatch.
			for (String type : new String[] { "connection", "login", "loginError", "roomJoin", "publicMessage",
					"privateMessage", "userEnterRoom", "userExitRoom", "extensionResponse", "buddyAdd",
					"buddyMessage", "buddyListInit", "buddyOnlineStateChange", "buddyError" }) {
				sfs.addEventListener(type, this);
			}
		}

		@Override
		public void dispatch(BaseEvent event) {
			events.add(event);
		}

		/** Waits for an event of the type and returns the latest one. */
		public BaseEvent await(String type) {
			// Returns at once if an event of the type arrived earlier, so a second await on the
			// same type does not wait for a new one.
			waitFor(() -> last(type) != null);
			return last(type);
		}

		public BaseEvent last(String type) {
			// Locks the list while indexing so that size and get see the same contents.
			synchronized (events) {
				for (int i = events.size() - 1; i >= 0; i--) {
					if (events.get(i).getType().equals(type)) {
						return events.get(i);
					}
				}
			}
			return null;
		}
	}
}
