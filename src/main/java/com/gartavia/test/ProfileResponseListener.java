/*
 * Listens for extensionResponse events and logs the outcome of profile requests. A userinfo.update
 * reply counts as success when its success field is above zero. A userinfo.get reply carries a
 * UserInfo object; its JSON text is parsed and the name, color, adfree and nested json fields are
 * logged.
 */
package com.gartavia.test;

import com.zalrabex.chat.model.UserInfo;
import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

class ProfileResponseListener implements IEventListener
{
	final TestMainActivity activity;
	ProfileResponseListener(TestMainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void dispatch(BaseEvent event) {
		String cmd = event.getArguments().get("cmd").toString();
		Logger.debug("TestMainActivity" ,"SFSEvent.EXTENSION_RESPONSE profile update :  "  + cmd);
		if(cmd.equalsIgnoreCase("userinfo.update")){
			ISFSObject params = (ISFSObject) event.getArguments().get("params");
			// Any positive value counts as success; zero or a negative value is logged as an
			// error.
			if(params.getInt("success") > 0)
				Logger.debug("TestMainActivity" ,"profile.result :success");
			else
				Logger.debug("TestMainActivity" ,"profile.result :error");
		}else if(cmd.equalsIgnoreCase("userinfo.get")){
			ISFSObject params = (ISFSObject) event.getArguments().get("params");
			// The cast requires the stored object to be a UserInfo; a null result takes the error
			// branch.
			UserInfo userinfo = (UserInfo)params.getClass("userinfo");
			if(userinfo != null){
			  String str = userinfo.getJson();
		
			  // A parse failure or missing field only prints the stack trace; success is still
			  // logged below.
			  try {
				 JSONObject jobject = new JSONObject(str);
					Logger.debug("TestMainActivity" ,"json: name " + jobject.getString("name"));
					Logger.debug("TestMainActivity" ,"json: color " + jobject.getInt("color"));
					Logger.debug("TestMainActivity" ,"json: adfree " + jobject.getBoolean("adfree"));
					Logger.debug("TestMainActivity" ,"json: json " + jobject.getJSONObject("json"));
			  }  catch (JSONException e) {
				 e.printStackTrace();
				 }
			   Logger.debug("TestMainActivity" ,"userinfo.get :success");
			 } else {
			   Logger.debug("TestMainActivity" ,"userinfo.get :error");
			 }
			   Logger.debug("TestMainActivity" ,"userinfo.get : " + userinfo);
		
			}
	}
}
