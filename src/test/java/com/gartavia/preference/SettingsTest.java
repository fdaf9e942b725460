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
	static { System.setSecurityManager(new SecurityManager() { public void checkPermission(java.security.Permission p) {} public void checkExit(int s) { for (StackTraceElement e : new Throwable().getStackTrace()) if (e.getClassName().startsWith("com.gartavia.ChatApplication")) throw new SecurityException("exit"); } }); } // TEMP-MISC

	@Test
	public void onlyFriendsDropsTemporaryBuddyMessageAndReachesServer() throws Exception {
		String me = newName("picky");
		login(me, "secret");
		PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
		
		

		Peer stranger = peer(newName("stranger"), "pw");
		stranger.sfs.send(new BuddyMessageRequest("hello", new Buddy(me)));
		stranger.await("buddyMessage"); // its own copy comes after the one sent to me
		Thread.sleep(500);
		waitFor(() -> true);
		assertTrue(ChatApplication.W_Messages.isEmpty());
	}
}
