/*
 * Drives the account screens through Robolectric against the test server. It covers the launch
 * path from splash to welcome, registration with a taken and then a free name, and the optional
 * details screen with its birth-date checks and picture upload. It also covers login with right
 * and wrong passwords, automatic login from stored preferences, and the forgotten-password link.
 * Small helpers type into fields, press submit buttons and find alert dialogs by their message
 * text. Each test then reads the next started intent to follow the screen flow, builds that
 * activity from it, and checks the server's record of accounts, profiles and images.
 */
package com.gartavia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppTest;
import com.gartavia.util.PreferencesHelper;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

	/**
	 * Casts to EditText, so the id must name an EditText in the activity's current layout.
	 */
	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String message(Dialog dialog) {
		// Reads the standard message view of an alert; a dialog without that view makes
		// findViewById return null and getText throw.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Waits until the latest dialog's message contains the text, and returns the dialog. */
	private static AlertDialog dialogSaying(String text) {
		// The latest dialog is checked again on every attempt, so an older dialog with the same
		// text does not count. The cast below relies on the instanceof check having passed.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing() && message(ShadowDialog.getLatestDialog()).contains(text));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits until a shown dialog, the latest or one under it, says the text, and returns it: the
	 * upload's answer may already lie under the answer of the profile save that it starts.
	 */
	private static AlertDialog shownDialogSaying(String text) {
		// The one-element array lets the lambda store what it finds, since a captured local must
		// be effectively final.
		AlertDialog[] found = {null};
		waitFor(() -> {
			// Every shown dialog is scanned and the loop keeps assigning, so the last match wins.
			// Dialogs without a message view are passed over by the null check.
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				TextView view = dialog.findViewById(android.R.id.message);
				if (dialog.isShowing() && view != null && view.getText().toString().contains(text))
					found[0] = (AlertDialog) dialog;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Fills the register screen with the name and sends it. */
	private static void submit(RegisterActivity screen, String name) {
		// Only the name varies: the password is always "secret" and the e-mail is built from the
		// name.
		type(screen, R.id.register_edit_username, name);
		type(screen, R.id.register_edit_password, "secret");
		type(screen, R.id.register_edit_email, name + "@mail.example");
		screen.findViewById(R.id.register_button_submit).performClick();
	}

	private LoginActivity logIn(String name, String pass) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// typing.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(screen, R.id.login_edit_username, name);
		type(screen, R.id.login_edit_password, pass);
		screen.findViewById(R.id.login_button_submit).performClick();
		return screen;
	}

	@Test
	public void appStartsToWelcome() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Advancing the main looper by two seconds lets the splash's delayed step run. After that,
		// WelcomeActivity must have been started and the splash must be finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started(WelcomeActivity.class))
				.setup().get();
		assertTrue(splash.isFinishing());
		assertTrue(welcome.findViewById(R.id.register_button).isShown());
		assertTrue(welcome.findViewById(R.id.login_button).isShown());
	}

	@Test
	public void registerRefusesTakenNameThenCreatesAccount() {
		String taken = newName("taken");
		// The name is registered directly on the server first, so the screen's attempt is refused.
		// The positive button only dismisses the refusal, and the same screen is used again.
		server.register(taken, "pw");
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(screen, taken);
		dialogSaying(screen.getString(R.string.account_register_refused)).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();

		String name = newName("newbie");
		submit(screen, name);
		// The success dialog names the new user, and its negative button leads to login. Login
		// gets the typed name and password as the username and pass extras.
		dialogSaying(name).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("secret", server.account(name));
		Intent login = started(LoginActivity.class);
		assertEquals(name, login.getStringExtra("username"));
		assertEquals("secret", login.getStringExtra("pass"));
	}

	@Test
	public void optionalDetailsSaveAdultBirthDateAndPicture() {
		String name = newName("dora");
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(screen, name);
		// Here the positive button of the same success dialog leads to the optional details screen
		// instead of to login.
		dialogSaying(name).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		RegisterOptionalActivity details = Robolectric
				.buildActivity(RegisterOptionalActivity.class, started(RegisterOptionalActivity.class)).setup().get();
		EditText birth = details.findViewById(R.id.optional_edit_birthdate);

		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// A birth date ten years back is refused: a dialog asks for a correction and the field
		// stays empty.
		pickDate(birth, thisYear - 10, 4, 17);
		dialogSaying("Please correct it!");
		assertEquals("", birth.getText().toString());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Tomorrow's date thirteen years ago is one day short of a thirteenth birthday and is
		// refused too. This checks that the age is counted to the day, not just by year.
		pickDate(birth, tomorrow.get(Calendar.YEAR) - 13, tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE)); // 13 tomorrow
		dialogSaying("Please correct it!");
		assertEquals("", birth.getText().toString());

		// Month 4 counts from 0, so the field shows 1990-5-17, with the month one higher and no
		// zero padding.
		pickDate(birth, 1990, 4, 17);
		assertEquals("1990-5-17", birth.getText().toString());

		details.findViewById(R.id.optional_image_portrait).performClick();
		// Item 1 of the portrait menu picks a photo. The result handed back carries a 150 by 150
		// bitmap in its data extra.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // pick a photo
		ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
		shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		// The upload's answer shows the stored file name, which starts with the user name and an
		// underscore. It may lie under the profile save's dialog, hence the search through all
		// shown dialogs.
		String file = message(shownDialogSaying(name + "_"));
		assertNotNull(server.image(file));
		details.findViewById(R.id.optional_button_save).performClick();
		// Saving finishes later, so the test waits until the server profile has the birth date.
		// Only then does it check that the portrait holds the uploaded file name.
		waitFor(() -> server.profile(name) != null && "1990-5-17".equals(server.profile(name).get("birthdate")));
		assertEquals(file, server.profile(name).get("portrait"));
		assertEquals(name, started(LoginActivity.class).getStringExtra("username"));
	}

	/** Touches the birth date field and sets the date (month from 0) in the date dialog. */
	private static void pickDate(EditText birth, int year, int month, int day) {
		// A single ACTION_DOWN at time zero makes the field open its date dialog, which is then
		// taken as the latest dialog.
		birth.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the date dialog run before the caller
		// checks the field or a refusal dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registeredUserLogsInToChat() {
		String name = newName("lena");
		server.register(name, "pw");
		// A successful login starts ChatActivity and stores the name and password under
		// LastLoginName and LastLoginPass. The stored-credentials test relies on those two keys.
		logIn(name, "pw");
		started(ChatActivity.class);
		assertEquals(name, PreferencesHelper.getString("LastLoginName", ""));
		assertEquals("pw", PreferencesHelper.getString("LastLoginPass", ""));
	}

	@Test
	public void wrongPasswordShowsServerReason() {
		String name = newName("mia");
		server.register(name, "pw");
		LoginActivity screen = logIn(name, "wrong");
		// The server's reason reaches the dialog word for word under the ouch title, and no screen
		// is started.
		AlertDialog alert = dialogSaying("Wrong password for " + name);
		assertEquals(screen.getString(R.string.ouch), shadowOf(alert).getTitle().toString());
		assertNull(nextStarted());
	}

	@Test
	public void storedCredentialsLogInByThemselves() {
		String name = newName("olga");
		server.register(name, "pw");
		// With both keys stored, WelcomeActivity starts LoginActivity by itself with isauto set to
		// yes. Building LoginActivity from that intent reaches the chat without any typing.
		PreferencesHelper.putString("LastLoginName", name);
		PreferencesHelper.putString("LastLoginPass", "pw");
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent auto = started(LoginActivity.class);
		assertEquals("yes", auto.getStringExtra("isauto"));
		Robolectric.buildActivity(LoginActivity.class, auto).setup();
		started(ChatActivity.class);
	}

	@Test
	public void forgottenPasswordOpensWebScreen() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		screen.findViewById(R.id.login_text_forget).performClick();
		// Only the ending of the weburl extra is checked, so the host part of the address may
		// change freely.
		assertTrue(started(WebContentActivity.class).getStringExtra("weburl").endsWith("/password"));
	}
}
