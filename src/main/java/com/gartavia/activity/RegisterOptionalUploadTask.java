/*
 * Uploads a bitmap as the profile image of the user being registered, showing a progress dialog
 * during the request and handing the reply to RegisterOptionalActivity. Unlike the other upload
 * tasks, it creates the activity's progressDialog itself on first use and reuses it on later runs.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gartavia.util.HttpUtils;

class RegisterOptionalUploadTask extends AsyncTask<Bitmap, Void, String> {
	final RegisterOptionalActivity activity;
	RegisterOptionalUploadTask(RegisterOptionalActivity optionalActivity) {
		this.activity = optionalActivity;
	}

	@Override
	protected String doInBackground(Bitmap... bitmap) {

		return uploadImage(bitmap);
	}

	@Override
	protected void onPostExecute(String result) {
		handleUploadResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// ProgressDialog.show both builds and displays the dialog; the last two arguments make it
		// indeterminate and cancelable.
		if (activity.progressDialog == null) {
			activity.progressDialog = ProgressDialog.show(activity, "Uploading image...",
					"Please wait! ", true, true);
		} else {
			activity.progressDialog.show();
		}
	}

	protected String uploadImage(Bitmap[] params) {
		// The user name comes from the activity's profile, not the session, so profile must be set
		// before execute; only the first bitmap is sent.
		return HttpUtils.postImage("http://servlet.app.example:8080/profile/uploadprofile",
				activity.profile.getUserName(), params[0]);
	}

	/**
	 * The dialog is dismissed even when the reply is null and the activity callback is skipped.
	 */
	protected void handleUploadResult(String result) {
		if (result != null) {
			activity.handleUploadResult(result);
		}

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
