/*
 * Checks the private chat screen and supplies helpers that the other screen tests import. leave
 * puts a message on the server through the HTTP message API with the session token. befriend adds
 * a buddy and waits until the client's buddy manager knows it, and open builds a screen with the
 * username extra. shows checks the app's list, and stored checks the server's offline store. One
 * test chats with an online buddy and swipes to another friend. The other writes to an offline
 * buddy, whose message is stored, and then to a blocked one, which is refused with an alert.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.zalrabex.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import chatserver.ChatServer;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.AddBuddyRequest;
import sfs2x.client.requests.buddylist.BlockBuddyRequest;
import sfs2x.client.requests.buddylist.BuddyMessageRequest;

/** Job 9: the private chat with a buddy. */
public class PrivateChatTest extends AppTest {

	static final String API = "http://app.messenger.example:8000/api/message/";

	/** Setup: a message the sender left on the server for the receiver. */
	static void leave(String sender, String receiver, String text) {
		// The text is URI-encoded so that spaces and symbols survive in the query, and a null
		// answer fails the setup at once.
		assertNotNull(NetUtil.httpGet(API + "send.json?authtoken=" + CupidUtil.getSessionToken() + "&sender=" + sender
				+ "&receiver=" + receiver + "&message=" + Uri.encode(text)));
	}

	/** Setup: the logged-in user adds the buddy. */
	static Buddy befriend(String name) {
		BaseActivity.smartFox.send(new AddBuddyRequest(name));
		// AddBuddyRequest answers later, so the buddy is read only once the manager has it. The
		// block test polls the returned Buddy with isBlocked.
		waitFor(() -> BaseActivity.smartFox.getBuddyManager().getBuddyByName(name) != null);
		return BaseActivity.smartFox.getBuddyManager().getBuddyByName(name);
	}

	static <T extends Activity> T open(Class<T> screen, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("username", name);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.label_chat_title)).getText().toString();
	}

	static void send(Activity activity, String message) {
		((EditText) activity.findViewById(R.id.txt_new_message)).setText(message);
		activity.findViewById(R.id.button_send_message).performClick();
	}

	static boolean shows(Activity activity, String text) {
		ListView list = activity.findViewById(R.id.chat_messages_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView body = list.getAdapter().getView(i, null, list).findViewById(R.id.message_body);
			// Exact match, so a row whose body only contains the text does not count.
			if (body.getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the server holds the message for the receiver. */
	static boolean stored(String sender, String receiver, String text) {
		// Reads the server object directly rather than over HTTP, and matches both sender and text
		// on each stored message.
		return ChatServer.get().offlineMessages(receiver).stream()
				.anyMatch(m -> sender.equals(m.get("sender")) && text.equals(m.get("message")));
	}

	/** A buddy message that comes without a buddy, as the library allows, is passed over. */
	static void receiveWithoutBuddy(BaseActivity screen, String text) {
		Map<String, Object> args = new HashMap<>();
		args.put("isItMe", false);
		args.put("message", text);
		// The event has message and isItMe but no buddy argument. The assertion below requires
		// that no row with the text appears.
		screen.dispatch(new BaseEvent("buddyMessage", args));
		waitFor(() -> true);
		assertFalse(shows(screen, text));
	}

	private static void swipeToNext(Activity activity) {
		// A right-to-left drag of 300 pixels over 40 ms, which the screen must take as a swipe to
		// the next friend.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 300, 0));
	}

	@Test
	public void chatsBothWaysSwipesToTheNextFriendAndCloses() {
		String me = newName("ann"), bob = newName("bob"), cat = newName("cat");
		Peer bobPeer = peer(bob, "pw");
		Peer catPeer = peer(cat, "pw");
		login(me, "pw");
		leave(bob, me, "old news");
		leave(cat, me, "cat was here");
		befriend(bob);
		befriend(cat);
		// cat's buddy message puts cat in W_Friends, which holds the one friend the swipe moves
		// to.
		catPeer.sfs.send(new BuddyMessageRequest("meow", new Buddy(me)));
		waitFor(() -> ChatApplication.W_Friends.size() == 1); // cat's message made cat a friend to swipe to

		ChatPrivateActivity chat = open(ChatPrivateActivity.class, bob);
		assertTrue(title(chat).startsWith(bob));
		waitFor(() -> shows(chat, "old news"));
		send(chat, "hi bob");
		waitFor(() -> shows(chat, "hi bob") && bobPeer.last("buddyMessage") != null);
		assertEquals("hi bob", bobPeer.last("buddyMessage").getArguments().get("message"));
		bobPeer.sfs.send(new BuddyMessageRequest("hi ann", new Buddy(me)));
		waitFor(() -> shows(chat, "hi ann"));
		// Replies below the fold scroll into view.
		for (int i = 1; i <= 5; i++) {
			bobPeer.sfs.send(new BuddyMessageRequest("reply " + i, new Buddy(me)));
		}
		waitFor(() -> shows(chat, "reply 5"));
		ListView list = chat.findViewById(R.id.chat_messages_list);
		// After five more replies the last row must be visible, so the list has scrolled to the
		// end.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// 121 characters is over the limit here too and only raises the length toast.
		send(chat, "x".repeat(121));
		assertEquals(chat.getString(R.string.msg_length_hint), ShadowToast.getTextOfLatestToast());

		swipeToNext(chat);
		assertTrue(title(chat).startsWith(cat));
		assertTrue(shows(chat, "meow"));
		chat.findViewById(R.id.private_button_close).performClick();
		assertTrue(chat.isFinishing());
		// Closing deletes the conversation shown (cat's) on the server.
		waitFor(() -> !stored(cat, me, "cat was here"));
		// bob's stored message survives, so only the conversation on screen was deleted.
		assertTrue(stored(bob, me, "old news"));
	}

	@Test
	public void offlineBuddyGetsAStoredMessageAndABlockedOneNothing() {
		String me = newName("ann"), bob = newName("bob"), cat = newName("cat");
		server.register(bob, "pw");
		server.register(cat, "pw");
		login(me, "pw");
		Buddy buddy = befriend(bob);
		befriend(cat);
		ChatPrivateActivity chat = open(ChatPrivateActivity.class, bob);
		// bob was only registered and never came online, so the title ends with [off].
		assertTrue(title(chat).endsWith("[off]"));
		receiveWithoutBuddy(chat, "who is this?");
		// Another buddy coming online leaves bob offline.
		boolean[] changed = new boolean[1];
		// The listener records any online-state change. cat's peer login triggers it, and the send
		// that follows must still take the offline path because bob stays off.
		BaseActivity.smartFox.addEventListener("buddyOnlineStateChange", event -> changed[0] = true);
		peer(cat, "pw");
		waitFor(() -> changed[0]);
		send(chat, "see you later");
		assertTrue(shows(chat, "see you later"));
		waitFor(() -> stored(me, bob, "see you later"));
		Peer later = peer(bob, "pw");
		// bob's later session reads his inbox over HTTP with its own session token and must find
		// the stored text.
		String inbox = NetUtil.httpGet(API + "msg.json?u1=" + bob + "&authtoken=" + later.sfs.getSessionToken());
		assertTrue(inbox, inbox.contains("see you later"));

		BaseActivity.smartFox.send(new BlockBuddyRequest(bob, true));
		// The Buddy returned by befriend is polled until the block reaches the client; sending
		// then raises the blocked alert.
		waitFor(buddy::isBlocked);
		send(chat, "hello?");
		assertEquals("The user is blocked", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
