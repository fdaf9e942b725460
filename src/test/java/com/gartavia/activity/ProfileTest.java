/*
 * Checks the profile screen for the user's own profile and for another user's. openOwnProfile logs
 * in and opens the chat, so the user's profile is loaded into ChatApplication.mastProfile. It then
 * picks my profile from the menu and skips other started intents until ProfileActivity. Editing a
 * field or the picture first needs the agreement dialog. Saves and uploads answer with alerts,
 * which are found by title among all shown dialogs because several may be open. Another user's
 * profile hides the save button and offers an add-buddy button that refuses a second add with a
 * toast.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.ChatApplication;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalrabex.chat.model.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sfs2x.client.requests.ExtensionRequest;

public class ProfileTest extends AppTest {

	/** Waits for a shown alert with the title, and returns it. */
	private static AlertDialog dialogTitled(String title) {
		// Every shown dialog is scanned because the wanted alert may lie under a later one, and
		// the last match wins.
		AlertDialog[] found = new AlertDialog[1];
		waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// String.valueOf turns a null title into the text null, so untitled dialogs fail
				// to match instead of throwing.
				if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Closes a dialog that the app-wide handler showed from its own thread (it must not outlive the test). */
	private static void close(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dismissal may happen later, so it is polled.
		waitFor(() -> !dialog.isShowing());
	}

	/** Logs in to the chat (which loads the user's profile) and opens "my profile" from its menu. */
	private ProfileActivity openOwnProfile(String name) {
		login(name, "pw");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// The menu is used only once the loaded profile holds this user's name.
		waitFor(() -> name.equals(ChatApplication.mastProfile.getUserName()));
		shadowOf(chat).clickMenuItem(R.id.menu_myprofile);
		Intent intent = shadowOf(chat).getNextStartedActivity();
		// Intents the chat started before or on the menu click are skipped until the
		// ProfileActivity one.
		while (!intent.getComponent().getClassName().equals(ProfileActivity.class.getName())) {
			intent = shadowOf(chat).getNextStartedActivity();
		}
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		waitFor(() -> text(profile, R.id.profile_tv_username).equals(name));
		return profile;
	}

	@Test
	public void ownProfileEditedAfterAgreementAndSaved() {
		String name = newName("ann");
		ProfileActivity profile = openOwnProfile(name);
		// The own profile hides the invite button, and aboutme stays closed to touch input until
		// the agreement is accepted.
		assertEquals(View.GONE, profile.findViewById(R.id.profile_button_invite_user).getVisibility());
		EditText aboutMe = profile.findViewById(R.id.profile_aboutme);
		assertFalse(aboutMe.isFocusableInTouchMode());

		aboutMe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Touching the field brings up the agreement dialog, and accepting it makes the field
		// editable.
		press(dialogTitled(profile.getString(R.string.IAgreeTitle)), DialogInterface.BUTTON_POSITIVE);
		assertTrue(aboutMe.isFocusableInTouchMode());

		aboutMe.setText("I like jazz");
		profile.findViewById(R.id.profile_button).performClick();
		// Saving asks first in a dialog titled with the app name. After confirming, the Save
		// Profile alert reports success and the server holds the new text.
		press(dialogTitled(profile.getString(R.string.app_name)), DialogInterface.BUTTON_POSITIVE);
		AlertDialog result = dialogTitled("Save Profile");
		assertEquals("Save profile success", shadowOf(result).getMessage().toString());
		close(result);
		assertEquals("I like jazz", server.profile(name).get("aboutme"));
	}

	@Test
	public void pictureUploadStoresPictureAndName() {
		String name = newName("ann");
		ProfileActivity profile = openOwnProfile(name);
		profile.findViewById(R.id.profile_profile_pic).performClick();
		press(dialogTitled(profile.getString(R.string.IAgreeTitle)), DialogInterface.BUTTON_POSITIVE);
		// Item 1 picks a photo, which starts a GET_CONTENT request for a result.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // pick a photo

		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// The upload's success alert carries the stored file name as its message.
		String file = shadowOf(dialogTitled("Upload Profile pic Success!")).getMessage().toString();
		assertNotNull(server.image(file));
		close(dialogTitled("Save Profile")); // the picture's name went into the profile
		assertEquals(file, server.profile(name).get("portrait"));
	}

	@Test
	public void anothersProfileOffersAddBuddy() {
		String me = newName("ann"), bob = newName("bob");
		login(me, "pw");
		Peer peer = peer(bob, "pw");
		UserProfile bobs = new UserProfile();
		bobs.setUserName(bob);
		bobs.setFirstName("Bob");
		bobs.setAboutme("Drummer");
		SFSObject params = new SFSObject();
		params.putClass("userprofile", bobs);
		// bob's own session writes his profile through the profile.update extension and waits for
		// its response, so the screen loads the stored values.
		peer.sfs.send(new ExtensionRequest("profile.update", params));
		peer.await("extensionResponse");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("username", bob);
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
		waitFor(() -> text(profile, R.id.profile_aboutme).equals("Drummer"));
		assertEquals("Bob", text(profile, R.id.profile_first_name));
		assertEquals(View.GONE, profile.findViewById(R.id.profile_button).getVisibility());

		profile.findViewById(R.id.profile_button_invite_user).performClick();
		// The first click adds bob both on the server and in the client's buddy manager, so a
		// second click is refused with a toast.
		waitFor(() -> server.buddies(me).containsKey(bob) && BaseActivity.smartFox.getBuddyManager().getBuddyByName(bob) != null);
		profile.findViewById(R.id.profile_button_invite_user).performClick();
		assertEquals("The user is already your buddy!", ShadowToast.getTextOfLatestToast());
	}
}
