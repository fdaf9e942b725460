/*
 * Handles one SmartFox event for RegisterActivity on the UI thread, chosen by event type. A
 * successful connection sends the login, a login stores the user and sends the account, a login
 * error shows its code, and the register.result reply picks the success or refusal dialog. The
 * other branches only log.
 */
package com.gartavia.activity;

import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.User;

class RegisterEventHandler implements Runnable {
	final RegisterActivity activity;
	final BaseEvent event;
	RegisterEventHandler(RegisterActivity activity,BaseEvent event) {
		this.activity=activity;
		this.event=event;
	}
	@Override
	public void run() {
		if (event.getType().equalsIgnoreCase(SFSEvent.CONNECTION)) {

			// A failed connection is only logged; the activity gets no call.
			if (event.getArguments().get("success").equals(true)) {
				Logger.debug("LoginActivity", "SFSEvent.CONNECTION success");					
				activity.sendLoginRequest();
			} else {
				Logger.debug("LoginActivity", "SFSEvent.CONNECTION error");
			}

		} else if (event.getType().equalsIgnoreCase(SFSEvent.CONNECTION_LOST)) {
			Logger.debug("LoginActivity", "SFSEvent.CONNECTION_LOST  ");					
		} else if (event.getType().equalsIgnoreCase(SFSEvent.LOGIN)) {		
			Logger.debug("LoginActivity", "SFSEvent.LOGIN  Join The Lobby room ");					
			// Storing the user lets a later button press skip the connect and login steps.
			activity.user = (User) event.getArguments().get("user");
			activity.onLoginSuccess();
		} else if (event.getType().equalsIgnoreCase(SFSEvent.LOGIN_ERROR)) {
			Logger.debug("LoginActivity", "SFSEvent.LOGIN_ERROR    "+event.getArguments().get("errorMessage").toString());
			// The errorCode argument is read through toString and then parsed, so any numeric
			// argument type works.
			int errorCode=Integer.parseInt(event.getArguments().get("errorCode").toString());
			activity.showError(errorCode);

		} else if (event.getType().equalsIgnoreCase(SFSEvent.ROOM_JOIN)) {
			Logger.debug("LoginActivity", "SFSEvent.ROOM_JOIN    ");					
		} else if (event.getType().equals(SFSEvent.USER_ENTER_ROOM)) {
			Logger.debug("LoginActivity", "SFSEvent.USER_ENTER_ROOM    ");										
		} else if (event.getType().equals(SFSEvent.USER_EXIT_ROOM)) {
			Logger.debug("LoginActivity", "SFSEvent.USER_EXIT_ROOM    ");										
		} else if (event.getType().equals(SFSEvent.PUBLIC_MESSAGE)) {
			Logger.debug("LoginActivity", "SFSEvent.PUBLIC_MESSAGE    ");										
		} else if (event.getType().equals(SFSEvent.MODERATOR_MESSAGE)) {
			Logger.debug("LoginActivity", "SFSEvent.MODERATOR_MESSAGE    ");										
		} else if (event.getType().equals(SFSEvent.EXTENSION_RESPONSE)) {
			// Only the register.result command is handled; other extension replies are logged and
			// dropped.
			String cmd=event.getArguments().get("cmd").toString();
			Logger.debug("LoginActivity", "SFSEvent.EXTENSION_RESPONSE  :  "+cmd);
			if (cmd.equalsIgnoreCase("register.result")) {
				ISFSObject dataObj = (ISFSObject) event.getArguments().get("params");
				int success = dataObj.getInt("success");
				// Any positive success value counts; zero or a negative value shows the refusal
				// through showError(0).
				if (success>0) {
					activity.showSuccessDialog();					
				}else {
					activity.showError(0);
				}	
			}			
		}
	}

}
