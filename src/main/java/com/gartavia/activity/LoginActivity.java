/*
 * Runs the login screen. A tap on the login button or the "isauto" extra shows a progress dialog
 * and connects; the "connection" event, handled on the UI thread by LoginEventRunnable, then sends
 * the login with the trimmed field values. After a successful login, goToChat keeps the
 * credentials and replaces this screen with ChatActivity. The four listeners added in onCreate are
 * removed in onDestroy.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.PreferencesHelper;
import com.gartavia.widget.DialogHelper;
import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.requests.LoginRequest;

/**
 * Login screen. The extras "username" and "pass" fill the fields, and "isauto" = "yes" logs in at
 * once. Server events are handled on the UI thread by LoginEventRunnable.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	EditText usernameField;
	EditText passwordField;
	Button loginButton;
	TextView forgetPasswordLink;

	/**
	 * Created once on the first login attempt and shown again on later attempts.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by LoginEventRunnable when the connection is lost.
	 */
	boolean connectionLost = false;

	private void initViews() {
		usernameField = findViewById(R.id.login_edit_username);
		passwordField = findViewById(R.id.login_edit_password);
		loginButton = findViewById(R.id.login_button_submit);
		loginButton.setOnClickListener(this);
		forgetPasswordLink = findViewById(R.id.login_text_forget);
		forgetPasswordLink.setOnClickListener(new LoginForgetPasswordListener(this));
	}

	private void registerListeners() {
		smartFox.addEventListener("connection", this);
		smartFox.addEventListener("connectionLost", this);
		smartFox.addEventListener("login", this);
		smartFox.addEventListener("loginError", this);
	}

	/**
	 * The connection event sends the login (it also comes when the connection is already up).
	 */
	private void login() {
		if (progressDialog == null) {
			// The last argument makes the dialog cancelable, so it can be closed with back while
			// the connection is still pending.
			progressDialog = ProgressDialog.show(this, getString(R.string.account_login_progress),
					"Please wait! ", true, true);
		} else {
			progressDialog.show();
		}
		// Integer.parseInt throws NumberFormatException if the server_port string is not a whole
		// number.
		connect(getString(R.string.server_host), Integer.parseInt(getString(R.string.server_port)));
	}

	void sendLoginRequest() {
		// Both values are trimmed, so leading or trailing spaces never reach the server.
		String name = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		Logger.debug("LoginActivity", "send login " + name);
		smartFox.send(new LoginRequest(name, password));
	}

	void showAlert(String title, String message) {
		DialogHelper.showMessageDialog(this, title, message);
	}

	/**
	 * Keeps the name and password for the next start's auto-login, then opens the chat.
	 */
	void goToChat() {
		// Stores what ChatApplication holds as the login name and password, not the fields of this
		// screen.
		PreferencesHelper.putString("LastLoginName", ChatApplication.getLoginName());
		PreferencesHelper.putString("LastLoginPass", ChatApplication.getLoginPassword());
		startActivity(new Intent(this, ChatActivity.class));
		// Finishing removes the login screen, so back from the chat does not return here.
		finish();
	}

	@Override
	public void dispatch(BaseEvent event) {
		runOnUiThread(new LoginEventRunnable(this, event));
	}

	@Override
	public void onClick(View view) {
		// Only the login button is given this listener, so every click starts a login.
		login();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		registerListeners();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			usernameField.setText(extras.getString("username"));
			passwordField.setText(extras.getString("pass"));
			// Comparing from the literal side treats a missing "isauto" extra as no.
			if ("yes".equals(extras.getString("isauto"))) {
				login();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		smartFox.removeEventListener("connection", this);
		smartFox.removeEventListener("connectionLost", this);
		smartFox.removeEventListener("login", this);
		smartFox.removeEventListener("loginError", this);
	}
}
