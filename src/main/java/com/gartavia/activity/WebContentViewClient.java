/*
 * Ties one caller-supplied ProgressDialog to a WebView's page loads, showing it again at every new
 * page start. The same dialog is reused across loads, and the stored activity reference is not
 * read.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a progress dialog while a page is loading.
 */
public class WebContentViewClient extends WebViewClient {

	final WebContentActivity activity;
	private ProgressDialog progressDialog;	
	public WebContentViewClient(WebContentActivity activity
			,ProgressDialog progressDialog) {
		this.activity =activity;
		this.progressDialog=progressDialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {	
		progressDialog.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressDialog.show();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Dismissing on error too keeps a failed load from leaving the dialog on screen.
		progressDialog.dismiss();
	}

}
