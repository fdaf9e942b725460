/*
 * Collects the optional details into one UserProfile seeded from the extras and sends them with
 * SfsUtils.updateProfile. The birth date field opens its picker through
 * RegisterOptionalTouchListener, which reports back through setBirthdate. Tapping the picture
 * opens the photo source dialog, and the picked bitmap goes to RegisterOptionalUploadTask, whose
 * reply comes back to handleUploadResult.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.chatforwhatsapp.R;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PhotoUtil;
import com.gartavia.util.SfsUtils;
import com.gartavia.widget.DialogHelper;
import com.zalrabex.chat.model.UserProfile;
import com.zalrabex.util.Logger;


import sfs2x.client.requests.LogoutRequest;

/**
 * Optional sign-up details of the account just registered (extras "username", "pass", "email"),
 * sent on the guest session that registered it: the birth date (13+, through the date dialog) and
 * a profile picture. Saving ends the guest session and opens the login screen.
 */
public class RegisterOptionalActivity extends BaseActivity implements View.OnClickListener {

	EditText birthdateEdit;
	ImageView profilePic;
	Button saveButton;

	ProgressDialog progressDialog;

	UserProfile profile = new UserProfile("http://static.messenger.example:8080/profile/upload/");

	/**
	 * Keeps the shown text and the profile value in step; the profile value is what save sends.
	 */
	void setBirthdate(String birthdate) {
		birthdateEdit.setText(birthdate);
		profile.setBirthdate(birthdate);
	}

	/**
	 * Handles the image host's reply to the picture upload, as ProfileActivity does.
	 */
	void handleUploadResult(String result) {
		// For example, a reply "success:abc.jpg" stores abc.jpg as the portrait and sends the
		// profile at once; a reply containing either word must hold a colon, since the part after
		// the first colon is read.
		if (result.contains("success")) {
			String[] split = result.split(":");
			profile.setPortrait(split[1], "http://static.messenger.example:8080/profile/upload/");
			DialogHelper.showMessageDialog(this, "Upload Profile pic Success!", split[1]);
			SfsUtils.updateProfile(this, smartFox, profile, 3);
		}
		// Both checks run, so a reply containing both words shows both dialogs.
		if (result.contains("error")) {
			String[] split = result.split(":");
			DialogHelper.showMessageDialog(this, "Update Profile Error!", split[1]);
		}
		Logger.info("RegisterOptionalActivity", "updateAfterUpload " + result);
	}

	private void save() {
		// The profile is sent before the logout, both on the guest session, and then the login
		// screen opens with the stored name and password.
		SfsUtils.updateProfile(this, smartFox, profile, 0);
		smartFox.send(new LogoutRequest());
		CupidUtil.openLogin(this, profile.getUserName(), profile.getPass(), false);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.optional_image_portrait:
			PhotoUtil.showPhotoSourceDialog(this);
			break;
		case R.id.optional_button_save:
			save();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_optional);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			profile.setUserName(extras.getString("username"));
			profile.setPass(extras.getString("pass"));
			profile.setEmail(extras.getString("email"));
		}

		birthdateEdit = findViewById(R.id.optional_edit_birthdate);
		birthdateEdit.setOnTouchListener(new RegisterOptionalTouchListener(this));
		profilePic = findViewById(R.id.optional_image_portrait);
		profilePic.setOnClickListener(this);
		saveButton = findViewById(R.id.optional_button_save);
		saveButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				Bitmap picture = PhotoUtil.pictureFromResult(this, requestCode, data);
				if (picture != null) {
					// The upload starts before the preview is set, and the preview shows even if
					// the upload later fails.
					new RegisterOptionalUploadTask(this).execute(picture);
					profilePic.setImageBitmap(picture);
				}
			} catch (Exception ex) {
				// Failures while decoding the picture are only logged.
				Logger.debug("RegisterOptionalActivity", "Get photo error:" + ex.getMessage());
			}
		}
	}
}
