/*
 * Sends a user report off the main thread through the activity's sendReport and shows a toast with
 * the outcome. The activity's progressDialog, if it was already created, is shown before the call
 * and dismissed after it.
 */
package com.gartavia.activity;

import android.os.AsyncTask;

import com.zalrabex.util.SystemUtil;

class ReportUserSubmitTask extends AsyncTask<String, Void, String> {
	final ReportUserActivity activity;
	ReportUserSubmitTask(ReportUserActivity reportUserActivity) {
		this.activity = reportUserActivity;
	}

	@Override
	protected String doInBackground(String... report) {

		return submitReport(report);
	}

	@Override
	protected void onPostExecute(String result) {
		handleSubmitResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.progressDialog != null) {
			activity.progressDialog.show();
		}
	}

	/**
	 * All strings passed to execute reach sendReport as one array.
	 */
	protected String submitReport(String[] reportContent) {		
		return activity.sendReport(reportContent);
	}

	protected void handleSubmitResult(String result) {
		if (result != null) {
			// The comparison ignores case, so "SUCCESS" also counts; any other non-null reply
			// shows the error toast, and a null reply shows none.
			if (result.equalsIgnoreCase("success")) {
				SystemUtil.showToast(activity, "success");			
			}else {
				SystemUtil.showToast(activity, "error");			
			}			
		}

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
