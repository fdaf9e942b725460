/*
 * When its button is tapped, sends a userinfo.get extension request with no parameters on the
 * shared SmartFox client; ProfileResponseListener handles the reply.
 */
package com.gartavia.test;

import android.view.View;

import com.gartavia.activity.BaseActivity;
import com.zalrabex.util.Logger;

import sfs2x.client.requests.ExtensionRequest;

class GetProfileClickListener implements View.OnClickListener
{
	final TestMainActivity activity;

	GetProfileClickListener(TestMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	    // BaseActivity.smartFox must already be set, as initSmartFox does.
	    BaseActivity.smartFox.send(new ExtensionRequest("userinfo.get", null));
	    Logger.debug("TestMainActivity" ,"send userinfo.get ExtensionRequest");
	   Logger.debug("TestMainActivity" ,"sessionid :"+ BaseActivity.smartFox.getSessionToken());
	}
	
}
