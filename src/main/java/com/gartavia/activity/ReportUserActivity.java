/*
 * Holds the report's state in fields: the reason from a list tap, the picture name from a
 * successful upload, and the reported name from the intent extras. onCreate queues those extras to
 * ReportUserHandler as a message. The picture goes from onActivityResult to ReportUserUploadTask
 * and comes back through handleUploadResult. Submit passes reporter, reported name, reason and
 * picture to ReportUserSubmitTask, in the order sendReport reads them.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PhotoUtil;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.ReportReasonAdapter;
import com.zalrabex.util.Logger;
import com.zalrabex.util.SystemUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Reports a user: a reason from the list, an optional picture uploaded to the image host, and
 * the submit that posts the report. CupidUtil.reportUser opens it with the "username" and
 * "title" extras.
 */
public class ReportUserActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ProgressDialog progressDialog;
	ReportUserHandler handler;

	TextView titleView;
	TextView userNameView;
	TextView reasonView;
	ImageView pictureView;
	ListView reasonListView;

	List reasons;
	/**
	 * These start empty: submit refuses while reason is empty, and picture stays empty unless an
	 * upload succeeds.
	 */
	String userName = "";
	String reason = "";
	String picture = "";
	Bitmap selectedBitmap;

	/**
	 * Reads the extras that CupidUtil.reportUser sets; userName is what the submit sends as the
	 * reported user.
	 */
	void populateFields(Bundle bundle) {
		userName = bundle.getString("username");
		titleView.setText(bundle.getString("title"));
		userNameView.setText(userName);
	}

	void handleUploadResult(String result) {
		// A success reply such as "success:p1.jpg" keeps p1.jpg as the picture to send and only
		// then shows the chosen bitmap; an error reply shows the text after the colon.
		String[] split = result.split(":");
		if (result.contains("success")) {
			picture = split[1];
			pictureView.setImageBitmap(selectedBitmap);
		} else if (result.contains("error")) {
			DialogHelper.showMessageDialog(this, "Upload picture Error!", split[1]);
		}
		Logger.info("ReportUserActivity", "updateAfterUpload " + result);
	}

	/**
	 * Posts reporter, reported user, reason and picture to the server and returns its answer,
	 * "success" or "error".
	 */
	String sendReport(String[] report) {
		// The array pairs field names with values; report must hold at least four entries, in the
		// order reporter, reported name, reason, picture.
		String result = CupidUtil.postForm("/api/report.json", new String[] { "reporter", report[0],
				"username", report[1], "reason", report[2], "picture", report[3] });
		// A null reply from postForm is reported as "error".
		return result == null ? "error" : result;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_reportuser);

		titleView = findViewById(R.id.reportuser_txtTitle);
		userNameView = findViewById(R.id.reportuser_tv_username);
		reasonView = findViewById(R.id.reportuser_tv_reason);
		pictureView = findViewById(R.id.reportuser_imageview_picture);
		pictureView.setOnClickListener(this);
		findViewById(R.id.reportuser_button_submit).setOnClickListener(this);
		CupidUtil.bindCloseButton(this, R.id.reportuser_button_back);

		reasons = Arrays.asList(getResources().getStringArray(R.array.reportuser_reasons));
		reasonListView = findViewById(R.id.reportuser_lv_reason);
		reasonListView.setAdapter(new ReportReasonAdapter(this, reasons));
		reasonListView.setOnItemClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please wait!");
		progressDialog.setMessage("Sending...");
		progressDialog.setCancelable(true);

		handler = new ReportUserHandler(this);
		// The handler and message are created in onCreate and sendMessage only queues the message,
		// so it is handled after onCreate returns, with the views above already found.
		android.os.Message msg = handler.obtainMessage(11);
		msg.setData(getIntent().getExtras());
		handler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		reason = (String) reasons.get(position);
		reasonView.setText(reason);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reportuser_imageview_picture:
			PhotoUtil.showPhotoSourceDialog(this);
			break;
		case R.id.reportuser_button_submit:
			// Without a chosen reason, a toast asks for one and nothing is sent.
			if (reason.length() == 0) {
				SystemUtil.showToast(this, getString(R.string.reportuser_choose_reason));
				break;
			}
			new ReportUserSubmitTask(this).execute(ChatApplication.getCurrentUserName(), userName,
					reason, picture);
			break;
		}
	}

	/** The chosen picture goes to the upload task. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				Bitmap picture = PhotoUtil.pictureFromResult(this, requestCode, data);
				if (picture != null) {
					// Kept so that handleUploadResult can show it only after the upload succeeds.
					selectedBitmap = picture;
					new ReportUserUploadTask(this).execute(picture);
				}
			} catch (Exception ex) {
				Logger.debug("ReportUserActivity", "Get picture error:" + ex.getMessage());
			}
		}
	}
}
