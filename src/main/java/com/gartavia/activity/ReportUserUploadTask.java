/*
 * Uploads a bitmap under the current user's name and forwards the server reply to
 * ReportUserActivity.handleUploadResult. It never creates a progress dialog; it only shows and
 * dismisses the activity's progressDialog when that already exists.
 */
package com.gartavia.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.gartavia.ChatApplication;
import com.gartavia.util.HttpUtils;

class ReportUserUploadTask extends AsyncTask<Bitmap, Void, String> {
	final ReportUserActivity activity;
	ReportUserUploadTask(ReportUserActivity reportUserActivity) {
		this.activity = reportUserActivity;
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
		if (activity.progressDialog != null) {
			activity.progressDialog.show();
		}
	}

	/**
	 * Only the first bitmap passed to execute is posted.
	 */
	protected String uploadImage(Bitmap[] params) {
		return HttpUtils.postImage("http://servlet.app.example:8080/profile/uploadprofile",
				ChatApplication.getCurrentUserName(), params[0]);
	}

	/**
	 * The dialog is dismissed even when a null reply skips the activity callback.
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
