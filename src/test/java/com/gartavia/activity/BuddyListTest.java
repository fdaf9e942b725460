/*
 * Checks the buddy list screen's two tabs and the long-press menu of each against the test server.
 * A second session of the same user builds the list first: bob is added, and carl is added and
 * blocked. The app then logs in, and the screen must show bob under friends and carl under
 * blocked. shown reads each row's sender text from the adapter. choose long-presses the first row
 * and clicks a menu item by its trimmed label, so every menu action here acts on the first buddy
 * of the current tab.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import sfs2x.client.requests.buddylist.AddBuddyRequest;
import sfs2x.client.requests.buddylist.BlockBuddyRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;

public class BuddyListTest extends AppTest {

	/** The names the list shows. */
	private static List<String> shown(BuddyListActivity screen) {
		ListView list = screen.findViewById(R.id.buddylist_lv_buddy);
		List<String> names = new ArrayList<>();
		// Rows are built straight from the adapter with no view to reuse, so names are read even
		// for rows that are not laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.buddylist_tv_message_sender);
			names.add(name.getText().toString());
		}
		return names;
	}

	/** Long-presses the first row and picks the menu item, as the user does. */
	private static void choose(BuddyListActivity screen, String item) {
		ListView list = screen.findViewById(R.id.buddylist_lv_buddy);
		// Idling first lets the list lay out, so getChildAt(0) has a row to press.
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(0).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
			if (menu.getListView().getAdapter().getItem(i).toString().trim().equals(item)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A label that is not in the menu fails the test instead of doing nothing.
		throw new AssertionError("no menu item " + item);
	}

	@Test
	public void friendsAndBlockedTabsWithTheirMenus() {
		String me = newName("ann"), bob = newName("bob"), carl = newName("carl");
		server.register(bob, "pw");
		server.register(carl, "pw");
		Peer earlier = peer(me, "pw"); // an earlier session of the same user made the list
		earlier.sfs.send(new InitBuddyListRequest());
		earlier.sfs.send(new AddBuddyRequest(bob));
		earlier.sfs.send(new AddBuddyRequest(carl));
		earlier.sfs.send(new BlockBuddyRequest(carl, true));
		// Waits until the server marks carl as blocked (true) and holds bob as a buddy before the
		// app logs in, so the app loads the finished list.
		waitFor(() -> Boolean.TRUE.equals(server.buddies(me).get(carl)) && server.buddies(me).containsKey(bob));
		login(me, "pw");

		BuddyListActivity screen = Robolectric.buildActivity(BuddyListActivity.class).setup().get();
		waitFor(() -> shown(screen).equals(List.of(bob)));
		screen.findViewById(R.id.buddylist_blocks_txtTitle).performClick();
		assertEquals(List.of(carl), shown(screen));

		// On the blocked tab the first item unblocks (and the list then drops the buddy).
		choose(screen, "Remove");
		// Unblocking empties the blocked tab and clears carl's blocked flag on the server.
		waitFor(() -> shown(screen).isEmpty() && !Boolean.TRUE.equals(server.buddies(me).get(carl)));

		screen.findViewById(R.id.buddylist_friends).performClick();
		choose(screen, "View Profile");
		assertEquals(bob, started(ProfileActivity.class).getStringExtra("username"));
		choose(screen, "Chat");
		Intent chat = started(ChatPrivateActivity.class);
		assertEquals(bob, chat.getStringExtra("username"));
		// The menu reaches ChatPrivateActivity in two ways, told apart only by the issendoffline
		// extra.
		assertFalse(chat.getBooleanExtra("issendoffline", false));
		choose(screen, "Send Offline Message");
		Intent offline = started(ChatPrivateActivity.class);
		assertEquals(bob, offline.getStringExtra("username"));
		assertTrue(offline.getBooleanExtra("issendoffline", false));

		// The settings screen is built before the removal, so that its buddyList field can be
		// compared afterwards with the client's buddy list.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		choose(screen, "Remove");
		waitFor(() -> shown(screen).isEmpty() && server.buddies(me).isEmpty());
		// The settings' buddy screen follows the removal too.
		assertEquals(BaseActivity.smartFox.getBuddyManager().getBuddyList(), settings.buddyList);
	}
}
