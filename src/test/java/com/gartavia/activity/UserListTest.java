/*
 * Checks the user list of the room the chat screen joins, which is Lobby, where the peers join.
 * Peers that connect appear in the list and vanish on disconnect. Each item of a row's context
 * menu is then exercised. Add Friend and Block change the user's buddy entry on the server. View
 * Profile, Chat and Report start their screens with the chosen name, and Chat also adds a user who
 * is not yet a buddy.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sfs2x.client.requests.JoinRoomRequest;

/** Job 8: the room's users, live, and the actions of a user's menu. */
public class UserListTest extends AppTest {

	/**
	 * Set by openUserList to the name it logs in with; rows and server buddy lists are compared
	 * against it.
	 */
	private String me;

	/** Logs in, opens the chat (it joins the default room) and then the user list. */
	private UserListActivity openUserList() {
		login(me = newName("ann"), "pw");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// The chat screen joins its room asynchronously; the user list opens only once the client
		// reports a joined room.
		waitFor(() -> BaseActivity.smartFox.getLastJoinedRoom() != null);
		return Robolectric.buildActivity(UserListActivity.class).setup().get();
	}

	/**
	 * Connects a peer and blocks until the server confirms its Lobby join, so the join has
	 * happened before the test looks at the list.
	 */
	private Peer inLobby(String name) {
		Peer peer = peer(name, "pw");
		peer.sfs.send(new JoinRoomRequest("Lobby"));
		peer.await("roomJoin");
		return peer;
	}

	/**
	 * Reads only the rows the ListView has laid out as children, so a row scrolled off screen
	 * would not be counted.
	 */
	private static List<String> names(ViewGroup list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.userlist_tv_user_item)).getText().toString());
		}
		return names;
	}

	/** Long-presses the row of the name and picks the item of its menu. */
	static void choose(Activity activity, ViewGroup list, View row, String item) {
		list.showContextMenuForChild(row);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			// Labels are compared after trimming, and the first matching item is clicked.
			if (menu.getListView().getAdapter().getItem(i).toString().trim().equals(item)) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		// Reached only when no menu item has that label; the test fails and the message names the
		// label.
		throw new AssertionError("no menu item " + item);
	}

	private static void choose(UserListActivity users, String name, String item) {
		ListView list = users.findViewById(R.id.userlist_listview);
		// The child index equals the name's position in names(), valid only while the row is laid
		// out; a name not shown gives index -1, for which getChildAt returns null.
		choose(users, list, list.getChildAt(names(list).indexOf(name)), item);
	}

	@Test
	public void usersEnterAndLeave() {
		UserListActivity users = openUserList();
		ListView list = users.findViewById(R.id.userlist_listview);
		waitFor(() -> names(list).contains(me));
		String bob = newName("bob");
		Peer peer = inLobby(bob);
		waitFor(() -> names(list).contains(bob));
		// Closing the peer's connection makes the server end its session and leave the room, which
		// sends the exit to the room's other users.
		peer.sfs.disconnect();
		waitFor(() -> !names(list).contains(bob));
		assertTrue(names(list).contains(me));
	}

	@Test
	public void menuAddsProfileBlocksChatsAndReports() {
		String bob = newName("bob"), cat = newName("cat");
		inLobby(bob);
		inLobby(cat);
		UserListActivity users = openUserList();
		ListView list = users.findViewById(R.id.userlist_listview);
		waitFor(() -> names(list).contains(bob) && names(list).contains(cat));

		choose(users, bob, "Add Friend");
		// buddies() maps each name to its blocked flag, so FALSE means bob was added and is not
		// blocked, while null would mean no entry.
		waitFor(() -> Boolean.FALSE.equals(server.buddies(me).get(bob)));
		choose(users, bob, "View Profile");
		assertEquals(bob, started(ProfileActivity.class).getStringExtra("username"));
		choose(users, bob, "Block");
		// Blocking flips the flag on the entry that Add Friend made.
		waitFor(() -> Boolean.TRUE.equals(server.buddies(me).get(bob)));

		// Chat with a user who is no friend yet adds the friend, then opens the chat.
		choose(users, cat, "Chat");
		assertEquals(cat, started(ChatPrivateActivity.class).getStringExtra("username"));
		// buddies() leaves out temporary buddies, so this key proves that a real buddy was added.
		assertTrue(server.buddies(me).containsKey(cat));
		choose(users, cat, "Report");
		assertEquals(cat, started(ReportUserActivity.class).getStringExtra("username"));
	}
}
