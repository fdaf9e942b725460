/*
 * Checks the offline-message screen for a registered but offline buddy. The title reads the name
 * with a Private tag, sent text is stored on the server for bob, and a buddy message without a
 * buddy is not shown. Opening the screen for a name that is neither online nor a buddy shows a
 * hint alert naming that user.
 */
package com.gartavia.activity;

import static com.gartavia.activity.PrivateChatTest.befriend;
import static com.gartavia.activity.PrivateChatTest.open;
import static com.gartavia.activity.PrivateChatTest.receiveWithoutBuddy;
import static com.gartavia.activity.PrivateChatTest.send;
import static com.gartavia.activity.PrivateChatTest.stored;
import static com.gartavia.activity.PrivateChatTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.gartavia.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: the offline-message screen. */
public class OfflineMessageTest extends AppTest {

	@Test
	public void sendsToAnOfflineFriendAndHintsForAStranger() {
		String me = newName("ann"), bob = newName("bob");
		server.register(bob, "pw");
		login(me, "pw");
		befriend(bob);
		ChatPrivateOfflineMessageActivity screen = open(ChatPrivateOfflineMessageActivity.class, bob);
		assertEquals(bob + "\n (Private) ", title(screen));
		send(screen, "call me");
		// The send is checked only on the server side, by waiting until the message is stored.
		waitFor(() -> stored(me, bob, "call me"));
		receiveWithoutBuddy(screen, "who is this?");

		open(ChatPrivateOfflineMessageActivity.class, "nobody");
		ShadowAlertDialog hint = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Hint ", hint.getTitle());
		assertEquals("The user : nobody doesn't be online or not in your friends list! ", hint.getMessage());
	}
}
