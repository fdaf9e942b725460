/*
 * Receives messages on this handler's thread and routes them to ReportUserActivity by their what
 * code.
 */
package com.gartavia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrabex.util.Logger;

class ReportUserHandler extends Handler {
	final ReportUserActivity activity;
	ReportUserHandler(ReportUserActivity reportUserActivity) {
		this.activity = reportUserActivity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Code 11 passes the whole message bundle to populateFields, code 12 passes the bundle's
		// result string to handleUploadResult, and any other code is ignored.
		switch (msg.what) {
		case 11:
			Logger.info("ReportUserActivity", "UPDATE_UI");
			Bundle bundle = msg.getData();
			activity.populateFields(bundle);
			break;
		case 12:
			Logger.info("ReportUserActivity", "UPDATE_UI after upload file to server!");
			// If the bundle has no result key, getString returns null and that null is passed on.
			String result = msg.getData().getString("result");
			activity.handleUploadResult(result);
			break;
		}
	}
}
