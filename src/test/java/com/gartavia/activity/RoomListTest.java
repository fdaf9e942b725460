/*
 * Checks the room list against live server counts. Two peers join Music and the app's own user
 * joins Lobby through the chat screen. The list must then show the group "default" with its total
 * user count and its rooms ordered by user count, largest first. Clicking a room must close the
 * list and move the chat into that room, which shows in the chat title.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import sfs2x.client.requests.JoinRoomRequest;

/** Job 7: the room list, its groups and counts, and joining a room from it. */
public class RoomListTest extends AppTest {

	@Test
	public void roomsLargestFirstAndChoosingOneJoinsIt() {
		for (int i = 0; i < 2; i++) {
			Peer peer = peer(newName("fan"), "pw");
			// Both peers join Music, so before the app's user arrives the counts are Music 2,
			// Lobby 0 and Friends 0.
			peer.sfs.send(new JoinRoomRequest("Music"));
			peer.await("roomJoin");
		}
		login(newName("ann"), "pw");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		TextView title = chat.findViewById(R.id.label_chat_title);
		// The title reaching "Lobby (1)" proves the chat joined Lobby, so the counts the list
		// reads are settled at 2, 1 and 0.
		waitFor(() -> title.getText().toString().equals("Lobby (1)"));

		RoomListActivity rooms = Robolectric.buildActivity(RoomListActivity.class).setup().get();
		ExpandableListView list = rooms.findViewById(R.id.roomlist_lv_room_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		TextView group = adapter.getGroupView(0, true, null, list).findViewById(R.id.roomlist_tv_room_group);
		// The group total is the sum of its rooms: Music 2 + Lobby 1 + Friends 0 = 3.
		assertEquals("default (3)", group.getText().toString());
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			TextView row = adapter.getChildView(0, i, false, null, list).findViewById(R.id.roomlist_tv_room_item);
			shown.add(row.getText().toString());
		}
		assertEquals(Arrays.asList("Music (2)", "Lobby (1)", "Friends (0)"), shown);

		list.expandGroup(0);
		// Group 0 is expanded, so flat position 0 is its header and position 1 is its first child,
		// Music.
		list.performItemClick(null, 1, 1);
		assertTrue(rooms.isFinishing());
		// Joining Music moves the user out of Lobby, so Music holds the two peers plus the user:
		// 3.
		waitFor(() -> title.getText().toString().equals("Music (3)"));
	}
}
