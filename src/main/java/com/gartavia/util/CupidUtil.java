/*
 * Static helpers shared by the screens. Navigation goes through open, which packs string extras
 * into an intent. HTTP calls go through postForm, which puts the session token in every form and
 * returns the server's text or null, so callers treat null as failure. sendMessage and
 * deleteMessage post on threads of their own, while registerInstallation and checkSubscription
 * block the caller. Banner visibility, profile parsing and small view tweaks complete the set.
 */
package com.gartavia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.activity.ChatPrivateActivity;
import com.gartavia.activity.LoginActivity;
import com.gartavia.activity.MessageListActivity;
import com.gartavia.activity.MessageUserListActivity;
import com.gartavia.activity.ProfileActivity;
import com.gartavia.activity.ReportUserActivity;
import com.gartavia.activity.UserListActivity;
import com.gartavia.activity.WebContentActivity;
import com.gartavia.iab.IabConfig;
import com.gartavia.iab.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalrabex.chat.model.UserProfile;
import com.zalrabex.util.Logger;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's hub: opening screens, ads, the session token, and the calls to the HTTP API.
 */
public class CupidUtil {

	/**
	 * Base of every postForm path and of the forgotten-password page.
	 */
	static final String API_HOST = "http://app.messenger.example:8000";
	/**
	 * Passed to each UserProfile that parseUserProfile builds.
	 */
	static final String PROFILE_HOST = "http://static.messenger.example:8080/profile/upload/";

	/**
	 * extras alternates name and value, so {"username", "ann"} sets extra "username" to "ann". An
	 * odd length throws ArrayIndexOutOfBoundsException, and an empty array opens the screen with
	 * no extras.
	 */
	private static void open(Context context, Class screen, String[] extras) {
		Intent intent = new Intent(context, screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		context.startActivity(intent);
	}

	public static void openPrivateChat(Context context, String username) {
		open(context, ChatPrivateActivity.class, new String[] { "username", username });
	}

	public static void openProfile(Context context, String username) {
		open(context, ProfileActivity.class, new String[] { "username", username });
	}

	public static void reportUser(Context context, String username, String title) {
		open(context, ReportUserActivity.class, new String[] { "username", username, "title", title });
	}

	public static void openLogin(Context context, String username, String pass, boolean auto) {
		// The screen gets "isauto" as the text "yes" or "no", not as a boolean extra.
		open(context, LoginActivity.class, new String[] { "username", username, "pass", pass,
				"isauto", auto ? "yes" : "no" });
	}

	public static void openPurchaseActivity(Context context, String productId) {
		open(context, MainActivity.class, new String[] { "productid", productId });
	}

	public static void openForgetPassword(Context context, String title) {
		// Opens the server's /password page in the in-app web screen.
		open(context, WebContentActivity.class, new String[] { "weburl", API_HOST + "/password", "title", title });
	}

	public static void startMessageUserList(Context context) {
		open(context, MessageUserListActivity.class, new String[0]);
	}

	public static void startUserList(Context context) {
		open(context, UserListActivity.class, new String[0]);
	}

	/** The message list screen under the given title. */
	public static void loadMessages(Context context, String title) {
		open(context, MessageListActivity.class, new String[] { "title", title });
	}

	public static void openMarketPage(Context context) {
		// Needs an app that handles market: links; without one, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}

	public static String getSessionToken() {
		return ChatApplication.getSmartFox().getSessionToken();
	}

	/** Asks for a banner for a free user; hides the banner for the others. */
	public static void showAd(Context context, AdView adView) {
		// A screen that left onCreate early (the offline-message screen for a stranger) has none.
		if (adView == null) {
			return;
		}
		// Other users get GONE rather than INVISIBLE, so the banner takes no room.
		if (AppConfig.isFreeUser()) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * The screens have no title or action bar (FEATURE_NO_TITLE), and each one keeps or drops
	 * BaseActivity's options menu itself, so there is nothing more to set up.
	 */
	public static void setupMenuBar(Activity activity, boolean ownMenu) {
	}

	/** Nothing reads the screen's handler back, so it is not kept. */
	public static void attachHandler(Activity activity, Handler handler) {
	}

	/** The view with this id closes the screen. */
	public static void bindCloseButton(final Activity activity, int id) {
		// The layout must contain a view with this id, or findViewById returns null and this line
		// throws.
		activity.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public static void enableEditing(EditText edit) {
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		// Focus is requested only after the field is focusable again, because an unfocusable view
		// refuses it.
		edit.requestFocus();
	}

	/** The field takes no input but still gets touches (its touch listener). */
	public static void disableEditing(EditText edit) {
		edit.setFocusable(false);
		edit.setFocusableInTouchMode(false);
	}

	/** Logs out (keeping the password for the next start unless clearPass) and closes the screens. */
	public static void logout(boolean clearPass) {
		ChatApplication.logout(clearPass);
		ChatApplication.finishActivities();
	}

	public static int getXmlId(Context context, String name) {
		// Returns 0 when the package has no drawable of that name.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** The profile in the HTTP API's user JSON, or null when there is none. */
	public static UserProfile parseUserProfile(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			UserProfile profile = new UserProfile(PROFILE_HOST);
			profile.setUserName(text(obj, "username"));
			profile.setFirstName(text(obj, "firstname"));
			profile.setBirthdate(text(obj, "birth"));
			profile.setAboutme(text(obj, "aboutme"));
			profile.setPortrait(text(obj, "portrait"));
			return profile;
		} catch (JSONException ex) {
			Logger.error("CupidUtil", "bad profile json: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * isNull is true both for an absent key and for JSON null, so both give an empty string:
	 * {"birth":null} leaves the birthdate "".
	 */
	private static String text(JSONObject obj, String key) {
		return obj.isNull(key) ? "" : obj.optString(key);
	}

	/** Leaves an offline message for the receiver on the server (off the UI thread). */
	public static void sendMessage(Context context, final String receiver, final String message) {
		// Each call starts a new thread, and the server's answer is ignored; failures are only
		// logged by postForm.
		new Thread(new Runnable() {
			public void run() {
				postForm("/api/message/send.json", new String[] { "sender", ChatApplication.getCurrentUserName(),
						"receiver", receiver, "message", message });
			}
		}).start();
	}

	/** Deletes on the server the messages with otherUser, or all of them for "" (off the UI thread). */
	public static void deleteMessage(Context context, final String otherUser) {
		new Thread(new Runnable() {
			public void run() {
				// u1 is the current user and u2 the other side of the conversation.
				postForm("/api/message/delete.json", new String[] { "u1", ChatApplication.getCurrentUserName(),
						"u2", otherUser });
			}
		}).start();
	}

	/** Gives the server this installation's push id. Blocks: callers run it off the UI thread. */
	public static void registerInstallation(String regid) {
		postForm("/api/installation.json", new String[] { "username", ChatApplication.getCurrentUserName(),
				"regid", regid });
	}

	/**
	 * Asks the server whether the subscription {packageName, productId, token} is valid; when it
	 * isn't, the all-access feature goes off. Blocks: callers run it off the UI thread.
	 */
	public static boolean checkSubscription(String[] purchase) {
		// purchase needs at least three entries, in this order: package name, product id, purchase
		// token.
		String answer = postForm("/api/subscription/verify.json", new String[] { "packagename", purchase[0],
				"productid", purchase[1], "token", purchase[2] });
		boolean valid = false;
		try {
			// A null answer from an unreachable server, a missing "valid" key or a false value all
			// count as invalid; {"valid":true} keeps access.
			valid = answer != null && new JSONObject(answer).optBoolean("valid");
		} catch (JSONException ex) {
			Logger.error("CupidUtil", "bad verify answer: " + answer);
		}
		// Access is only switched off here, never on, so a valid answer leaves the current setting
		// as it is.
		if (!valid) {
			IabConfig.setAllAccess(false);
		}
		return valid;
	}

	/** Posts the name/value pairs and the session token as a form to the HTTP API; the answer or null. */
	public static String postForm(String path, String[] pairs) {
		try {
			// Every form starts with authtoken. Values are URL-encoded as UTF-8, but names are
			// appended as given.
			StringBuilder form = new StringBuilder("authtoken=" + URLEncoder.encode(String.valueOf(getSessionToken()), "UTF-8"));
			// Pairs alternate name and value as in open: {"u1","ann","u2",""} adds "&u1=ann&u2=".
			// An odd length throws, and the catch below turns that into null.
			for (int i = 0; i < pairs.length; i += 2) {
				form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
			String answer = HttpUtils.post(API_HOST + path, "application/x-www-form-urlencoded",
					form.toString().getBytes("UTF-8"));
			Logger.debug("CupidUtil", path + " -> " + answer);
			return answer;
		} catch (Exception ex) {
			// Any failure, whether encoding, I/O or indexing, is logged and becomes null, which
			// callers read as no answer.
			Logger.error("CupidUtil", path + " failed: " + ex.getMessage());
			return null;
		}
	}
}
