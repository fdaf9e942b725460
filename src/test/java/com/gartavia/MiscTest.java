/*
 * Robolectric tests of screens and app-wide behaviour that need a live login: the web page and
 * test screens, the quit, rating and logout dialogs, replies handled by the app's global listener,
 * and the ad banner. Most tests log in through openChat, then act on the chat screen and check the
 * app's state, the server's records and the log, which logged reads through ShadowLog.
 */
package com.gartavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.chatforwhatsapp.R;
import com.gartavia.activity.ChatActivity;
import com.gartavia.activity.LoginActivity;
import com.gartavia.activity.WebContentActivity;
import com.gartavia.iab.IabConfig;
import com.gartavia.test.TestMainActivity;
import com.gartavia.util.PreferencesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import sfs2x.client.requests.PrivateMessageRequest;
import sfs2x.client.requests.buddylist.AddBuddyRequest;
import sfs2x.client.requests.buddylist.BuddyMessageRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;

/** The web and test screens, the exit dialogs, the app-wide server replies and the ads. */
public class MiscTest extends AppTest {

	@Before
	public void logReplies() {
		Logger.setLevel(Log.DEBUG); // the replies are logged at debug level
	}

	@After
	public void restore() {
		// The logger ends at info level, and both IabConfig flags are cleared for the next test.
		Logger.setLevel(Log.INFO);
		IabConfig.setAdFree(false);
		IabConfig.setColorBubble(false);
	}

	private static boolean logged(String tag, String text) {
		// Substring match over every message logged so far with the tag.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	private ChatActivity openChat(String name) {
		login(name, "pw");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// A title starting with Lobby is taken to mean the chat screen is ready.
		waitFor(() -> text(chat, R.id.label_chat_title).startsWith("Lobby"));
		return chat;
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * Each poll takes one started intent; one that fails the predicate is dropped, so only a
	 * matching start ends the wait. Overloads AppTest.started(Class).
	 */
	private static Intent started(Predicate<Intent> which) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null && which.test(next[0]));
		return next[0];
	}

	@Test
	public void webPageScreenShowsTitleAndPage() {
		String url = "http://app.messenger.example:8000/password";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContentActivity.class)
				.putExtra("weburl", url).putExtra("title", "Forgotten password");
		WebContentActivity web = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
		assertEquals("Forgotten password", text(web, R.id.web_txtTitle));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_webview)).getLastLoadedUrl());
		web.findViewById(R.id.web_button_back).performClick();
		assertTrue(web.isFinishing());

		// Started without extras, the screen falls back to the base address checked below.
		WebContentActivity home = Robolectric.buildActivity(WebContentActivity.class).setup().get();
		assertEquals("http://app.messenger.example:8000/",
				shadowOf((WebView) home.findViewById(R.id.web_webview)).getLastLoadedUrl());
	}

	@Test
	public void testScreenUpdatesAndGetsUserInfo() {
		String name = newName("tess");
		login(name, "pw");
		TestMainActivity screen = Robolectric.buildActivity(TestMainActivity.class).setup().get();
		// Button 1 sends a profile update; the server then holds colorName with its trailing
		// space.
		screen.findViewById(R.id.test_button1).performClick();
		waitFor(() -> logged("TestMainActivity", "profile.result :success"));
		assertEquals("colorname ", server.userInfo(name).get("colorName"));

		// Button 2 asks for user info; both the screen and the global listener log the success.
		screen.findViewById(R.id.test_button2).performClick();
		waitFor(() -> logged("TestMainActivity", "userinfo.get :success")
				&& logged("MyGlobalEventListener", "userinfo.get :success"));
		// The update claimed a colour bubble and a subscription: the server grants neither.
		assertEquals(0, server.userInfo(name).get("subscription"));
		assertFalse(IabConfig.hasColorBubble());
		assertFalse(IabConfig.hasSubscription());
	}

	@Test
	public void exitDialogNoStaysYesExits() {
		String name = newName("eve");
		ChatActivity chat = openChat(name);
		// Back on the chat screen opens the quit dialog; its negative button keeps the screen.
		chat.onBackPressed();
		assertEquals(chat.getString(R.string.quit_desc), message(latest()));
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(chat.isFinishing());

		chat.onBackPressed();
		// exitStatusOf catches the System.exit that the positive button triggers; 0 is the status
		// asked for, and null would mean no exit was attempted.
		assertEquals(Integer.valueOf(0), TestChatApplication.exitStatusOf(() -> press(latest(), DialogInterface.BUTTON_POSITIVE)));
		assertTrue(chat.isFinishing());
		waitFor(() -> !server.online(name));
		// Leaving by back keeps the saved password, unlike quitting from the menu, which stores an
		// empty one.
		assertEquals("pw", PreferencesHelper.getString("LastLoginPass", ""));
	}

	@Test
	public void thirdToFifthExitAsksForRating() {
		ChatActivity chat = openChat(newName("rita"));
		// With ExitCount preset to 2, the positive quit button shows a dialog asking for 5 stars
		// instead of exiting.
		PreferencesHelper.putInt("ExitCount", 2);
		chat.onBackPressed();
		assertNull(TestChatApplication.exitStatusOf(() -> press(latest(), DialogInterface.BUTTON_POSITIVE)));
		assertTrue(message(latest()).contains("5 star"));
		assertNull(TestChatApplication.exitStatusOf(() -> press(latest(), DialogInterface.BUTTON_POSITIVE)));
		// Rating opens the store page for this package through an ACTION_VIEW intent and leaves
		// the chat open.
		Intent market = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		assertEquals("market://details?id=" + chat.getPackageName(), market.getDataString());
		assertFalse(chat.isFinishing());

		// The next back press again leads to a second dialog after quitting; its negative button
		// exits with status 0.
		chat.onBackPressed();
		assertNull(TestChatApplication.exitStatusOf(() -> press(latest(), DialogInterface.BUTTON_POSITIVE)));
		assertEquals(Integer.valueOf(0), TestChatApplication.exitStatusOf(() -> press(latest(), DialogInterface.BUTTON_NEGATIVE)));
		assertTrue(chat.isFinishing());
	}

	@Test
	public void logoutAndQuitDialogs() {
		String name = newName("quinn");
		ChatActivity chat = openChat(name);
		RoboMenu menu = new RoboMenu(chat);
		chat.onCreateOptionsMenu(menu);
		assertEquals("Logout", menu.findItem(R.id.menu_logout).getTitle());
		assertEquals("Quit", menu.findItem(R.id.menu_quit).getTitle());
		shadowOf(chat).clickMenuItem(R.id.menu_logout);
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(chat.isFinishing());
		shadowOf(chat).clickMenuItem(R.id.menu_logout);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		// Logout starts the login screen with isauto no, carrying the old name and password, and
		// finishes the chat.
		Intent login = started(i -> LoginActivity.class.getName().equals(i.getComponent().getClassName())
				&& "no".equals(i.getStringExtra("isauto")));
		assertEquals(name, login.getStringExtra("username"));
		assertEquals("pw", login.getStringExtra("pass"));
		assertTrue(chat.isFinishing());

		shadowOf(chat).clickMenuItem(R.id.menu_quit);
		press(latest(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(server.online(name));
		shadowOf(chat).clickMenuItem(R.id.menu_quit);
		press(latest(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> !server.online(name));
		assertEquals(name, PreferencesHelper.getString("LastLoginName", ""));
		// The default x shows the password was stored as an empty string, not removed, while the
		// name stays stored.
		assertEquals("", PreferencesHelper.getString("LastLoginPass", "x"));
	}

	private static boolean stored(String sender, String text) {
		// Copies the list first, since the app's handler threads add messages while this runs.
		for (Object m : new ArrayList<Object>(ChatApplication.W_Messages)) {
			if (sender.equals(((Message) m).getUserName()) && text.equals(((Message) m).getMessage())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void serverRepliesAppliedAppWide() {
		String name = newName("amy"), bobName = newName("bob");
		IabConfig.setColorBubble(true); // a stale local flag, which the server's user info turns off
		openChat(name); // the chat asks for the user's info and profile
		// The profile counts as received once mastProfile carries this user's name.
		waitFor(() -> logged("MyGlobalEventListener", "userinfo.get :success")
				&& name.equals(ChatApplication.mastProfile.getUserName()));
		assertEquals(name, ChatApplication.mastInfo.getUserName());
		assertFalse(IabConfig.hasColorBubble());
		assertFalse(IabConfig.hasAdFree());

		Peer bob = peer(bobName, "pw");
		// Sent to the app user's server id, which m_owner holds after login.
		bob.sfs.send(new PrivateMessageRequest("psst", ChatApplication.m_owner.getId()));
		// The buddy list is initialised before adding, and buddyAdd is awaited before
		// getBuddyByName, which needs the buddy listed.
		bob.sfs.send(new InitBuddyListRequest());
		bob.sfs.send(new AddBuddyRequest(name));
		bob.await("buddyAdd");
		bob.sfs.send(new BuddyMessageRequest("hi buddy", bob.sfs.getBuddyManager().getBuddyByName(name)));
		// Both the private and the buddy message must land in W_Messages under the sender's name.
		waitFor(() -> stored(bobName, "psst") && stored(bobName, "hi buddy"));
		// Each reply was handled on a thread of its own, which ends once it is handled.
		waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().equals("com.gartavia.SfsEventHandler"))));
	}

	@Test
	public void bannerOnlyForFreeUsersAndNoInterstitial() {
		ChatActivity chat = openChat(newName("adam"));
		AdView ad = chat.findViewById(R.id.adview);
		// The banner made its request while the chat opened; the same object is compared at the
		// end.
		AdRequest asked = ad.getLastRequest();
		assertNotNull(asked);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(logged("AdUtil", "Interstitial Ad did not load")); // joining the room tried one

		// Waits for the user info reply so that a late reply cannot overwrite the flag set next.
		waitFor(() -> logged("MyGlobalEventListener", "userinfo.get :success"));
		IabConfig.setAdFree(true); // stands for a paid user
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the banner's refresh
		assertEquals(View.GONE, ad.getVisibility());
		// assertSame shows that no new ad request was made once the user is ad-free.
		assertSame(asked, ad.getLastRequest());
	}
}
