/*
 * Checks the "Only friends" chat setting. Picking it stores $whocanchat = "true" among the user's
 * buddy variables on the server. A buddy message from a stranger, who becomes only a temporary
 * buddy, then never enters the app's message list.
 */
package com.gartavia.preference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gartavia.AppTest;
import com.gartavia.ChatApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.BuddyMessageRequest;

public class SettingsTest extends AppTest {

	@Test
	public void onlyFriendsDropsTemporaryBuddyMessageAndReachesServer() throws Exception {
		String me = newName("picky");
		login(me, "secret");
		PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		shadowOf(screen.getListView()).performItemClick(0); // "Only friends"
		// The setting travels to the server asynchronously, so the test waits until the buddy
		// variable appears there.
		waitFor(() -> "true".equals(server.buddyVariables(me).get("$whocanchat")));

		Peer stranger = peer(newName("stranger"), "pw");
		stranger.sfs.send(new BuddyMessageRequest("hello", new Buddy(me)));
		stranger.await("buddyMessage"); // its own copy comes after the one sent to me
		Thread.sleep(500); // the app stores buddy messages on a thread of its own
		assertTrue(ChatApplication.W_Messages.isEmpty());
	}
}
