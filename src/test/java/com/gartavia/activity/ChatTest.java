/*
 * Exercises the main chat room, and the private chat that a room user starts, with peer sessions
 * acting as the other users. openChat logs in a fresh user and waits until the title shows Lobby,
 * and peerInLobby joins another session to that room. On the app side, messages are checked by
 * scanning the chat list adapter for a body that contains the text. On the peer side, they are
 * checked by scanning the peer's recorded events under a lock. Menus on chat lines are opened as
 * context menus and picked by label.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.ChatApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.PrivateMessageRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.requests.buddylist.BuddyMessageRequest;

public class ChatTest extends AppTest {

	/**
	 * Set by openChat, so a test that reads it must call openChat first.
	 */
	private String me;

	/** Logs in and opens the chat (the screen the login leads to), in the default room. */
	private ChatActivity openChat() {
		me = newName("ann");
		login(me, "pw");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// Only the start of the title is compared, so anything after the room name does not
		// matter.
		waitFor(() -> text(chat, R.id.label_chat_title).startsWith("Lobby"));
		return chat;
	}

	private Peer peerInLobby(String name) {
		Peer peer = peer(name, "pw");
		// Waiting for roomJoin makes sure the peer is in the room before it speaks.
		peer.sfs.send(new JoinRoomRequest("Lobby"));
		peer.await("roomJoin");
		return peer;
	}

	/** Index of the first chat line whose shown text contains the text, or -1. */
	private static int line(Activity activity, String text) {
		ListView list = activity.findViewById(R.id.chat_messages_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matching uses contains, unlike shows in PrivateChatTest, which needs the exact text.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.message_body)).getText().toString().contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static void send(Activity activity, String message) {
		((EditText) activity.findViewById(R.id.txt_new_message)).setText(message);
		activity.findViewById(R.id.button_send_message).performClick();
	}

	private static boolean got(Peer peer, String type, String message) {
		// The scan holds the list's monitor, so appends made under that monitor cannot interleave
		// with it.
		synchronized (peer.events) {
			return peer.events.stream().anyMatch(e -> e.getType().equals(type)
					&& message.equals(e.getArguments().get("message")));
		}
	}

	/** Long-presses a chat line as the screen lays it out and picks an item of its menu, as the user does. */
	private static void chooseFromMenu(Activity activity, int line, String item) {
		ListView list = activity.findViewById(R.id.chat_messages_list);
		// The adapter index becomes a child index by subtracting the first visible position, so
		// the line must be on screen.
		list.showContextMenuForChild(list.getChildAt(line - list.getFirstVisiblePosition()));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			if (menu.getListView().getAdapter().getItem(i).toString().trim().equals(item)) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	@Test
	public void publicRoomChat() {
		ChatActivity chat = openChat();
		Peer bob = peerInLobby(newName("bob"));
		bob.sfs.send(new PublicMessageRequest("hello room"));
		waitFor(() -> line(chat, "hello room") >= 0);

		send(chat, "hi bob");
		waitFor(() -> got(bob, "publicMessage", "hi bob"));

		// Over 120 characters is refused and stays in the input.
		String tooLong = "x".repeat(121);
		// 121 characters is the shortest length that is refused.
		send(chat, tooLong);
		assertEquals(chat.getString(R.string.msg_length_hint), ShadowToast.getTextOfLatestToast());
		assertEquals(tooLong, text(chat, R.id.txt_new_message));

		// A lost connection is made again, and the stored login joins the room again.
		server.dropConnection(me);
		// All three must hold in one wait: reloginDialog was created, it is closed again, and the
		// server lists the user in Lobby.
		waitFor(() -> chat.reloginDialog != null && !chat.reloginDialog.isShowing()
				&& server.roomUsers("Lobby").contains(me));
	}

	@Test
	public void chatLineMenuAddsAndBlocks() {
		ChatActivity chat = openChat();
		String bobName = newName("bob");
		Peer bob = peerInLobby(bobName);
		bob.sfs.send(new PublicMessageRequest("first"));
		waitFor(() -> line(chat, "first") >= 0);

		// The menu acts on the line's sender, so Add Friend adds bob on the server.
		chooseFromMenu(chat, line(chat, "first"), "Add Friend");
		waitFor(() -> server.buddies(me).containsKey(bobName));

		chooseFromMenu(chat, line(chat, "first"), "Block");
		// server.buddies maps each buddy to its blocked flag, and the wait ends once bob's flag is
		// true.
		waitFor(() -> server.buddies(me).get(bobName));
		bob.sfs.send(new PublicMessageRequest("second"));
		// bob receiving his own second message shows that it reached the room, so its absence in
		// the app comes from the block. Sending after and seeing it shows the list has caught up
		// before second is checked.
		waitFor(() -> got(bob, "publicMessage", "second"));
		send(chat, "after");
		waitFor(() -> line(chat, "after") >= 0);
		assertEquals(-1, line(chat, "second"));
	}

	@Test
	public void privateMessageFromRoomUser() {
		ChatActivity chat = openChat();
		String bobName = newName("bob");
		Peer bob = peerInLobby(bobName);
		// The private message is addressed by the id of the logged-in user, taken from
		// ChatApplication.m_owner.
		bob.sfs.send(new PrivateMessageRequest("psst", ChatApplication.m_owner.getId()));

		Intent[] started = new Intent[1];
		// Each attempt takes the next started intent, and other screens are skipped until
		// ChatPrivateUserActivity appears. This happens only after the message has reached
		// W_Messages.
		waitFor(() -> !ChatApplication.W_Messages.isEmpty() && (started[0] = nextStarted()) != null
				&& started[0].getComponent().getClassName().equals(ChatPrivateUserActivity.class.getName()));
		assertEquals(bobName, started[0].getStringExtra("username"));
		ChatPrivateUserActivity priv = Robolectric.buildActivity(ChatPrivateUserActivity.class, started[0]).setup().get();
		assertTrue(text(priv, R.id.label_chat_title).startsWith(bobName));
		assertTrue(line(priv, "psst") >= 0);

		send(priv, "hello bob");
		waitFor(() -> got(bob, "privateMessage", "hello bob"));
		bob.sfs.send(new PrivateMessageRequest("bye", ChatApplication.m_owner.getId()));
		// Replies show in text_chat as [sender]: message. A buddy message from the same peer lands
		// in this screen too.
		waitFor(() -> text(priv, R.id.text_chat).contains("[" + bobName + "]: bye"));
		bob.sfs.send(new BuddyMessageRequest("still there?", new Buddy(me)));
		waitFor(() -> text(priv, R.id.text_chat).contains("[" + bobName + "]: still there?"));
	}
}
