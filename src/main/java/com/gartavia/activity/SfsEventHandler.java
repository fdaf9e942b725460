/*
 * Reacts to one SmartFox client event for the offline private chat screen when run. The event type
 * picks the branch: connection and room events are only logged, a login joins
 * AppConfig.defaultRoom, and a login error shows a toast. Private and buddy messages from the
 * shown buddy or from the owner become Message entries, appended to offlineActivity.messages
 * before refreshList redraws the list. The first chain of type checks and the buddy-message chain
 * are separate if statements, so each event is tested against both.
 */
package com.gartavia.activity;

import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.util.PreferencesHelper;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;
import com.zalrabex.util.SystemUtil;

import java.util.Date;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;
import sfs2x.client.requests.JoinRoomRequest;

/**
 * Runnable Class that handles SmartFox server events
 */
class SfsEventHandler implements Runnable {
	final ChatPrivateOfflineMessageActivity offlineActivity;
	final BaseEvent event;

	SfsEventHandler(ChatPrivateOfflineMessageActivity chatPrivateOfflineMessageActivity,
			BaseEvent event) {
		this.offlineActivity = chatPrivateOfflineMessageActivity;
		this.event = event;
	}

	@Override
	public void run() {

		// -----------------------------------------------
		// Connection
		// -----------------------------------------------
		if (this.event.getType().equalsIgnoreCase("connection")) {

			// Check if success
			boolean success = this.event.getArguments().get("success")
					.equals(true);
			// success holds only when the argument equals Boolean.TRUE, since true is autoboxed
			// for equals. Both outcomes are only logged.
			if (success) {
				Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION success");
			} else {
				Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION error");
			}

		} else if (this.event.getType().equalsIgnoreCase("connectionLost")) {
			Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION_LOST  ");
		}
		// -----------------------------------------------
		// User Login
		// -----------------------------------------------
		else if (this.event.getType().equalsIgnoreCase("login")) {
			// After a successful login the client joins the configured default room; the roomJoin
			// event that follows is only logged.
			BaseActivity.smartFox.send(new JoinRoomRequest(
					AppConfig.defaultRoom));
			Logger.debug("ChatPrivateActivity", "SFSEvent.LOGIN  Join The Lobby room ");
		} else if (this.event.getType().equalsIgnoreCase("loginError")) {
			String errorMessage = this.event.getArguments().get("errorMessage")
					.toString();

			// The server-supplied error text is shown to the user as a toast on offlineActivity,
			// unchanged.
			SystemUtil.showToast(this.offlineActivity, errorMessage);
			Logger.debug("ChatPrivateActivity", "SFSEvent.LOGIN_ERROR    " + errorMessage);
		} else if (this.event.getType().equalsIgnoreCase("roomJoin")) {
			Logger.debug("ChatPrivateActivity", "SFSEvent.ROOM_JOIN    ");
		} else if (event.getType().equals("userEnterRoom")) {
			Logger.debug("ChatPrivateActivity", "SFSEvent.USER_ENTER_ROOM    ");
		} else if (event.getType().equals("userExitRoom")) {
			Logger.debug("ChatPrivateActivity", "SFSEvent.USER_EXIT_ROOM    ");

		} else if (event.getType().equals("privateMessage")) {
			User sender = (User) this.event.getArguments().get("sender");
			// A private message is kept when the sender's name matches the shown buddy's name or
			// the sender is the owner, so the owner's own messages appear too. Any other private
			// message is only logged.
			if (sender.getName().equals(this.offlineActivity.buddy.getName())
					|| sender.equals(ChatApplication.m_owner)) {

				String message = event.getArguments().get("message").toString();

				Message msg = new Message();
				msg.setMessage(message);
				msg.setUserName(sender.getName());
				// The stored time is the local time of handling, not a time taken from the event.
				msg.setSendTime(new Date());

				this.offlineActivity.messages.add(msg);

				this.offlineActivity.refreshList();

			}

			Logger.debug("ChatPrivateActivity", "SFSEvent.PRIVATE_MESSAGE    ");
		}

		// -----------------------------------------------
		// Buddy messages
		// -----------------------------------------------
		if (this.event.getType().equalsIgnoreCase("buddyMessage")) {
			boolean isItMe = (Boolean) this.event.getArguments().get("isItMe");
			final Buddy sender = (Buddy) event.getArguments().get("buddy");
			String message = event.getArguments().get("message").toString();
			
			// Own messages take the owner's name and others take the buddy's name; name stays
			// empty when the buddy argument is null.
			String name="";
			if (isItMe) {// it me
				name = ChatApplication.m_owner.getName();

			} else {

				if (sender != null) {
					name = sender.getName();
					// block buddy
					boolean onlyFriend = PreferencesHelper.getBoolean(
							"cupid.chat.friends", false);
					// A message is dropped, with run returning before anything is added, when it
					// comes from a blocked buddy, or from a temporary buddy while the
					// cupid.chat.friends preference (default false) is on.
					if (sender.isBlocked() || (sender.isTemp() && onlyFriend)) {
						Logger.debug("ChatPrivateActivity",
								"ignore block buddy msg \uff1a"
										+ "SFSBuddyEvent.BUDDY_MESSAGE\uff1a "
										+ message);
						return;
					}

				}

			}
			

			// Only own messages and messages from the buddy this screen shows are added. A message
			// from any other buddy is ignored without logging.
			if (isItMe || (sender != null && sender.equals(this.offlineActivity.buddy))) {

				Message msg = new Message();
				msg.setMessage(message);
				msg.setUserName(name);
				msg.setSendTime(new Date());
				
				this.offlineActivity.messages.add(msg);

				this.offlineActivity.refreshList();

				Logger.debug("ChatPrivateActivity", "SFSBuddyEvent.BUDDY_MESSAGE\uff1a "
						+ message);

			}
		} else if (this.event.getType().equals("moderatorMessage")) {
			// Moderator messages are only logged with the sender's name and text; nothing is added
			// to the list.
			User sender = (User) this.event.getArguments().get("sender");

			String messageContent = this.event.getArguments().get("message")
					.toString();

			Logger.debug("ChatPrivateActivity", "SFSBuddyEvent.MODERATOR_MESSAGE  [" + sender.getName() + "]: " + messageContent);
		}
	}
}
