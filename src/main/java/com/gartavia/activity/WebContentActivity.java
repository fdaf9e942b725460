/*
 * Shows a web page in a WebView with a title bar and a back button. onCreate reads the address and
 * title from the intent extras under weburl and title, or uses a default address and an empty
 * title when there are no extras, and only then calls initViews, which needs both values. Page
 * load feedback goes through WebContentViewClient with a ProgressDialog, and the back key walks
 * the WebView history before leaving the screen.
 */
package com.gartavia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.zalrabex.util.Logger;

public class WebContentActivity extends Activity implements View.OnClickListener {

	private WebView webView;
	private Button backButton;
	private ProgressDialog progressDialog;
	private TextView titleView;
	
	private Handler handler = new Handler();
	private String url , pageTitle;


	private void initViews() {

		// UI references
		backButton = findViewById(R.id.web_button_back);
		backButton.setOnClickListener(this);
		webView = findViewById(R.id.web_webview);
		titleView = findViewById(R.id.web_txtTitle);
		titleView.setText(pageTitle);
        // Pages may run JavaScript and may open windows without a user gesture.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		progressDialog = new ProgressDialog(this);
		webView.requestFocus();
		webView.setWebViewClient(new WebContentViewClient(this,progressDialog));
		webView.setWebChromeClient(new WebChromeClient());

		// Loading starts here, so url must already be set when initViews runs.
		webView.loadUrl(url);

	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
			case R.id.web_button_back:
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
        try{
        	Bundle bundle = getIntent().getExtras();
        	if(bundle!=null){
                url = bundle.getString("weburl");
                pageTitle = bundle.getString("title");
        	}else{
        		url = "http://app.messenger.example:8000/";
        		pageTitle = "";
        	}
		}catch (Exception e) {
        	Logger.debug("WebContentActivity", e.getMessage());
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ){
	   // Back steps through the WebView history while there is any; every other key, and back on
	   // the first page, finishes the activity and returns false.
	   if ( keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() ){
	      webView.goBack();
	      return true;
	   }
	   finish();
	   return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}	
}
