/*
 * Builds a UserInfo for the logged-in user with fixed test values and sends it as a
 * userinfo.update request on the shared SmartFox client; ProfileResponseListener then logs the
 * server's success flag.
 */
package com.gartavia.test;

import android.view.View;

import com.gartavia.ChatApplication;
import com.gartavia.activity.BaseActivity;
import com.zalrabex.chat.model.UserInfo;
import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.requests.ExtensionRequest;

class UpdateProfileClickListener implements View.OnClickListener
{
	final TestMainActivity activity;

	UpdateProfileClickListener(TestMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		
		ISFSObject params = new SFSObject();
	    
	    UserInfo userinfo = new UserInfo();
	    userinfo.setUserName(ChatApplication.loginName);
	    String json = "test form client " ;
	    userinfo.setJson(json);
	    userinfo.setColorName("colorname ");
	    userinfo.setAdfree(0);
	    userinfo.setColor(1);
	    userinfo.setSubscription(1);
	    // putClass sends the UserInfo as a serialized class under "userinfo", the same key
	    // ProfileResponseListener reads back from userinfo.get replies.
	    params.putClass("userinfo", userinfo);
		
	    BaseActivity.smartFox.send(new ExtensionRequest("userinfo.update", params));
	    Logger.debug("TestMainActivity" ,"send userinfo.update ExtensionRequest");
	}
}
