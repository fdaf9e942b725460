/*
 * Handles one chat server event for ChatPrivateActivity. Most connection and room events only log,
 * and a login sends a JoinRoomRequest for AppConfig.defaultRoom. Private and buddy messages become
 * Message objects stamped with the local time and go through insertMessage and then refreshList,
 * but only when they belong to this conversation. Buddy online changes update activity.online when
 * they concern the conversation's buddy.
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

class ChatPrivateEventHandler implements Runnable {
  final ChatPrivateActivity activity;
  final BaseEvent event;

  ChatPrivateEventHandler(ChatPrivateActivity activity, BaseEvent event) {
    this.activity = activity;
    this.event = event;
  }

  @Override
  public void run() {
    if (event.getType().equalsIgnoreCase("connection")) {
      if (event.getArguments().get("success").equals(true)) {
        Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION success");
      } else {
        Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION error");
      }
    } else if (event.getType().equalsIgnoreCase("connectionLost")) {
      Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION_LOST  ");
    } else if (event.getType().equalsIgnoreCase("login")) {
      /* When the login is successfull dispatch another request - in this case we request to join the default "Lobby" room */
      BaseActivity.smartFox.send(new JoinRoomRequest(AppConfig.defaultRoom));
      Logger.debug("ChatPrivateActivity", "SFSEvent.LOGIN  Join The Lobby room ");
    } else if (event.getType().equalsIgnoreCase("loginError")) {

      String errorMessage = event.getArguments().get("errorMessage").toString();
      SystemUtil.showToast(activity, errorMessage);
      Logger.debug("ChatPrivateActivity", "SFSEvent.LOGIN_ERROR    " + errorMessage);
    } else if (event.getType().equalsIgnoreCase("roomJoin")) {

      Logger.debug("ChatPrivateActivity", "SFSEvent.ROOM_JOIN    ");
    } else if (event.getType().equals("userEnterRoom")) {

      Logger.debug("ChatPrivateActivity", "SFSEvent.USER_ENTER_ROOM    ");
    } else if (event.getType().equals("userExitRoom")) {

      Logger.debug("ChatPrivateActivity", "SFSEvent.USER_EXIT_ROOM    ");

    } else if (event.getType().equals("privateMessage")) {

      User sender = (User) event.getArguments().get("sender");
      // A private message is shown only if the sender's name equals the target name or the sender
      // equals m_owner. Otherwise it is dropped, though the log line below still runs.
      if (sender.getName().equals(activity.getTargetName()) || sender.equals(ChatApplication.m_owner)) {
        String msg = event.getArguments().get("message").toString();
        Message message = new Message();
        message.setMessage(msg);
        message.setUserName(sender.getName());
        message.setSendTime(new Date());
        activity.insertMessage(message);
        activity.refreshList();
      }

      Logger.debug("ChatPrivateActivity", "SFSEvent.PRIVATE_MESSAGE    ");
    }
    // This is a new if, not an else-if. Every event is tested again here, and buddyMessage,
    // moderatorMessage and buddyOnlineStateChange are handled only by this second chain.
    if (event.getType().equalsIgnoreCase("buddyMessage")) {
      boolean isItMe = (Boolean) event.getArguments().get("isItMe");
      Buddy buddy = (Buddy) event.getArguments().get("buddy");
      String msg = event.getArguments().get("message").toString();

      String user = "";
      // Your own echoed messages take the owner's name and skip the block checks.
      if (isItMe) {
        user = ChatApplication.m_owner.getName();
      } else if (buddy != null) {
        user = buddy.getName();
        // When the cupid.chat.friends preference is on (it defaults to false), messages from
        // temporary buddies are dropped as well as those from blocked buddies. The return ends the
        // handler without showing anything.
        boolean onlyFriends = PreferencesHelper.getBoolean("cupid.chat.friends", false);
        if (buddy.isBlocked() || (buddy.isTemp() && onlyFriends)) {
          Logger.debug("ChatPrivateActivity", "ignore block buddy msg ：SFSBuddyEvent.BUDDY_MESSAGE： " + msg);
          return;
        }
      }

      // Only your own messages or messages from this screen's buddy are shown. A message from
      // another buddy, or one with a null buddy, is ignored.
      if (isItMe || (buddy != null && buddy.equals(activity.buddy))) {
        Message message = new Message();
        message.setMessage(msg);
        message.setUserName(user);
        message.setSendTime(new Date());
        activity.insertMessage(message);
        activity.refreshList();
        Logger.debug("ChatPrivateActivity", "SFSBuddyEvent.BUDDY_MESSAGE： " + msg);
      }
    } else if (event.getType().equals("moderatorMessage")) {

      User sender = (User) event.getArguments().get("sender");
      String msg = event.getArguments().get("message").toString();

      Logger.debug("ChatPrivateActivity", "SFSBuddyEvent.MODERATOR_MESSAGE  [" + sender.getName() + "]: " + msg);


    } else if (event.getType().equals("buddyOnlineStateChange")) {
      boolean isItMe = (Boolean) event.getArguments().get("isItMe");
      Buddy buddy = (Buddy) event.getArguments().get("buddy");
      // Only the conversation's buddy's online changes set activity.online; your own are ignored.
      if (!isItMe) {
        if (null != buddy && buddy.equals(activity.buddy)) {
          // A buddy counts as this conversation's buddy by equals with activity.buddy. A null
          // buddy is skipped.
          activity.online = buddy.isOnline();
          Logger.debug("ChatPrivateActivity", "SFSBuddyEvent.BUDDY_ONLINE_STATE_UPDATE  " + (buddy.isOnline() ? "online" : "offline"));
        }
      }
    }
  }
}
