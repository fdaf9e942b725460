/*
 * Runs sign-up as a chain of SmartFox events. The submit button connects to the host and port from
 * string resources; the connection event sends the login; the login event stores the user and
 * sends the account; and the register reply picks the success or error dialog. The four listeners
 * are added in onCreate and removed in onDestroy, and the dialogs' buttons carry on to the details
 * screen or the login screen.
 */
package com.gartavia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chatforwhatsapp.R;
import com.gartavia.util.CupidUtil;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;
import com.zalrabex.chat.model.UserProfile;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.LogoutRequest;

/**
 * Sign-up screen: connects, logs in as a guest, and sends the new account to the server's
 * "register" command. RegisterEventHandler handles the replies on the UI thread. After a success the
 * guest session is kept for the optional details, or ended before the login screen opens.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnClickListener {

	EditText usernameEdit;
	EditText passwordEdit;
	EditText emailEdit;
	Button registerButton;

	/** The guest user, once logged in. */
	User user;

	private void initViews() {
		usernameEdit = findViewById(R.id.register_edit_username);
		passwordEdit = findViewById(R.id.register_edit_password);
		emailEdit = findViewById(R.id.register_edit_email);
		registerButton = findViewById(R.id.register_button_submit);
		registerButton.setOnClickListener(this);
	}

	private void registerListeners() {
		smartFox.addEventListener("connection", this);
		smartFox.addEventListener("login", this);
		smartFox.addEventListener("loginError", this);
		smartFox.addEventListener("extensionResponse", this);
	}

	/**
	 * Field values are trimmed, so the name that is sent, shown and passed on never has outer
	 * spaces; every use trims the same way.
	 */
	private String enteredName() {
		return usernameEdit.getText().toString().trim();
	}

	private String enteredPassword() {
		return passwordEdit.getText().toString().trim();
	}

	void sendLoginRequest() {
		// Sent once the connection event reports success; the LOGIN event that answers it triggers
		// onLoginSuccess.
		smartFox.send(new LoginRequest("", ""));
	}

	/**
	 * Sends the new account as a UserProfile under "userprofile".
	 */
	void onLoginSuccess() {
		UserProfile profile = new UserProfile();
		profile.setUserName(enteredName());
		profile.setPass(enteredPassword());
		profile.setEmail(emailEdit.getText().toString().trim());
		ISFSObject params = new SFSObject();
		params.putClass("userprofile", profile);
		smartFox.send(new ExtensionRequest("register", params));
	}

	/**
	 * Code 0 is the server's refusal of the account; any other code is a failed guest login.
	 */
	void showError(int code) {
		// For example, code 28 gives the failed-registration text followed by " (28)".
		String message = code == 0 ? getString(R.string.account_register_refused)
				: getString(R.string.account_register_failed) + " (" + code + ")";
		new AlertDialog.Builder(this).setTitle(R.string.account_register_title).setMessage(message)
				.setPositiveButton("OK", new RegisterAlertDismissListener(this)).show();
	}

	void showSuccessDialog() {
		// The positive button is this activity's DialogInterface onClick, which goes to the
		// details screen; the negative button goes to RegisterCancelClickListener.
		new AlertDialog.Builder(this).setTitle(R.string.account_register_title)
				.setMessage(getString(R.string.account_register_success, enteredName()))
				.setPositiveButton(R.string.account_register_details, this)
				.setNegativeButton(R.string.account_register_login, new RegisterCancelClickListener(this))
				.show();
	}

	/**
	 * Ends the guest session and opens the login screen with the new account filled in.
	 */
	void goToLogin() {
		smartFox.send(new LogoutRequest());
		CupidUtil.openLogin(this, enteredName(), enteredPassword(), false);
		finish();
	}

	/**
	 * The success dialog's positive button: the optional details, on the guest session.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The three trimmed values travel as extras, which RegisterOptionalActivity reads under
		// the same keys.
		Intent intent = new Intent(this, RegisterOptionalActivity.class);
		intent.putExtra("username", enteredName());
		intent.putExtra("pass", enteredPassword());
		intent.putExtra("email", emailEdit.getText().toString().trim());
		startActivity(intent);
		// This screen finishes, so going back from the details screen does not return here.
		finish();
	}

	@Override
	public void onClick(View view) {
		// Once a login has set user, a second press (say, after a refusal) resends the account on
		// the same session instead of reconnecting.
		if (user != null) {
			onLoginSuccess();
		} else {
			// The port resource is parsed as an int; a non-numeric value throws
			// NumberFormatException here.
			connect(getString(R.string.server_host), Integer.parseInt(getString(R.string.server_port)));
		}
	}

	@Override
	public void dispatch(BaseEvent event) {
		// Every registered event goes to RegisterEventHandler on the UI thread, since its branches
		// show dialogs and start activities.
		runOnUiThread(new RegisterEventHandler(this, event));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		registerListeners();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		smartFox.removeEventListener("connection", this);
		smartFox.removeEventListener("login", this);
		smartFox.removeEventListener("loginError", this);
		smartFox.removeEventListener("extensionResponse", this);
	}
}
