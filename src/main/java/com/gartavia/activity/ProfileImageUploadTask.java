/*
 * Uploads one bitmap as the current user's profile image on a background thread and hands the
 * server's reply to ProfileActivity. onPreExecute shows the activity's loadingDialog if it exists,
 * doInBackground posts the first bitmap through HttpUtils, and onPostExecute passes a non-null
 * reply to the activity before dismissing the dialog.
 */
package com.gartavia.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gartavia.ChatApplication;
import com.gartavia.util.HttpUtils;

class ProfileImageUploadTask extends AsyncTask<Bitmap, Void, String> {
	final ProfileActivity activity;
	ProfileImageUploadTask(ProfileActivity activity) {
		this.activity = activity;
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
		if (activity.loadingDialog != null) {
			activity.loadingDialog.show();
		}
	}

	/**
	 * Only params[0] is sent, so extra bitmaps passed to execute are ignored.
	 */
	protected String uploadImage(Bitmap[] params) {
		return HttpUtils.postImage("http://servlet.app.example:8080/profile/uploadprofile",
				ChatApplication.getCurrentUserName(), params[0]);
	}

	/**
	 * A null reply skips the activity callback, but the dialog is still dismissed either way.
	 */
	protected void handleUploadResult(String result) {
		if (result != null) {
			activity.handleUploadResult(result);
		}

		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}
}
