/*
 * Checks the conversation screen. Group 0 lists one row per sender with the last message and the
 * count left, and group 1 lists online friends with their state. Setup leaves two messages from
 * cat and one from bob on the server, and makes bob an online buddy. Deleting cat's conversation
 * through the row menu removes only his messages on the server. The
 * messageuserlist_button_invite_user button asks to delete all, and confirming clears both the
 * list and the server.
 */
package com.gartavia.activity;

import static com.gartavia.activity.PrivateChatTest.befriend;
import static com.gartavia.activity.PrivateChatTest.leave;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 12: conversations and online friends; deleting one conversation, then all. */
public class MessageUserListTest extends AppTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The rows of a group as shown: sender, last message and unread count, or friend and state. */
	private static List<String> rows(ExpandableListView list, int group) {
		List<String> rows = new ArrayList<>();
		// Rows are rebuilt from the adapter, so the order is the adapter's: bob comes before cat
		// here.
		for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(group); i++) {
			View row = list.getExpandableListAdapter().getChildView(group, i, false, null, list);
			// Group 0 rows join sender, last message and total; for example, cat two 2 for cat's
			// two messages. Other groups join name and description.
			rows.add(group == 0
					? text(row, R.id.messagelist_tv_messagelist_sender) + " " + text(row, R.id.messagelist_tv_msg) + " "
							+ text(row, R.id.messagelist_tv_total)
					: text(row, R.id.userlist_tv_user_item) + " " + text(row, R.id.userlist_tv_user_description));
		}
		return rows;
	}

	@Test
	public void conversationsFriendsAndDeletes() {
		String me = newName("ann"), bob = newName("bob"), cat = newName("cat");
		// bob logs in as a peer, so he shows as Online; cat is only registered and never comes
		// online.
		peer(bob, "pw");
		server.register(cat, "pw");
		login(me, "pw");
		befriend(bob);
		leave(cat, me, "one");
		leave(cat, me, "two");
		leave(bob, me, "hey");

		MessageUserListActivity screen = Robolectric.buildActivity(MessageUserListActivity.class).setup().get();
		ExpandableListView list = screen.findViewById(R.id.messageuserlist_lv_message);
		waitFor(() -> rows(list, 0).size() == 2);
		assertEquals(Arrays.asList(bob + " hey 1", cat + " two 2"), rows(list, 0));
		assertEquals(Arrays.asList(bob + " Online"), rows(list, 1));

		waitFor(() -> list.getChildCount() > 2); // rows: the header, bob's and cat's conversations
		// Child index 2 is cat's row, by the layout noted above, so this deletes cat's
		// conversation.
		UserListTest.choose(screen, list, list.getChildAt(2), "Delete Message");
		assertEquals(Arrays.asList(bob + " hey 1"), rows(list, 0));
		// Only bob's one message is left on the server.
		waitFor(() -> server.offlineMessages(me).size() == 1);

		screen.findViewById(R.id.messageuserlist_button_invite_user).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete all your messages?", shadowOf(confirm).getTitle());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(list, 0).isEmpty() && server.offlineMessages(me).isEmpty());
	}
}
