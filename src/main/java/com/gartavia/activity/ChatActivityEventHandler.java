/*
 * Handles one chat server event for ChatActivity, branching on event.getType() and casting values
 * out of the event's arguments map by key. Connection events call relogin, and a successful login
 * joins the last room. A room join updates the title, saves the room name under LastJoinRoomName
 * and shows an interstitial ad. Public, moderator and admin messages go to the activity's message
 * list or to dialogs. A buddyAdd event acts on the activity's pendingMenuAction and then resets it
 * to 0, so the first buddyAdd after a menu choice uses that choice up. Extension responses are
 * only logged.
 */
package com.gartavia.activity;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PreferencesHelper;
import com.gartavia.util.SfsUtils;
import com.gartavia.widget.DialogHelper;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;
import com.zalrabex.util.SystemUtil;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.Date;
import java.util.List;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.RoomVariable;

class ChatActivityEventHandler implements Runnable {
  final ChatActivity activity;
  final BaseEvent event;

  ChatActivityEventHandler(ChatActivity activity, BaseEvent event) {
    this.activity = activity;
    this.event = event;
  }

  @Override
  public void run() {
    // Some types match in any case and others only exactly. An event type that matches no branch
    // is ignored.
    if (event.getType().equalsIgnoreCase("connection")) {
      if (event.getArguments().get("success").equals(true)) {
        Logger.debug("ChatActivity", "SFSEvent.CONNECTION success");
      } else {
        Logger.debug("ChatActivity", "SFSEvent.CONNECTION error");
      }
      // relogin runs whether the connection succeeded or failed.
      activity.relogin();
    } else if (event.getType().equalsIgnoreCase("connectionLost")) {
      /* When connection to the Server is lost inform the user */
      String reason = event.getArguments().get("reason").toString();
      try {
        Logger.debug("ChatActivity", "SFSEvent.CONNECTION_LOST  " + reason);


        final Message msg;
        // The lost-connection notice is added to the list like a chat line, with an empty user
        // name and the local time.
        String txtMessage = "[system]:" + ChatApplication.getLoginName() + " Lost connection! " + reason;
        msg = new Message();
        msg.setMessage(txtMessage);
        msg.setUserName("");
        msg.setSendTime(new Date());
        activity.messages.add(msg);
        activity.refreshMessages();
        // ban matches in any case but kick only in lower case. The dialog text appends "ed" to the
        // reason, so "kick" shows "You are kicked!".
        if (reason.equalsIgnoreCase("ban") || reason.equals("kick")) {
          DialogHelper.showMessageDialog(activity, "SYSTEM", "You are " + reason + "ed!");
        }
      } catch (Exception e) {
        Logger.debug("ChatActivity", "SFSEvent.CONNECTION_LOST : " + e.getMessage());
      }
    } else if (event.getType().equalsIgnoreCase("login")) {
      // joinLastRoom runs before the relogin dialog is closed. The dialog is null-checked because
      // it may never have been created.
      activity.joinLastRoom();
      Logger.debug("ChatActivity", "SFSEvent.LOGIN  Join The Lobby room ");
      if (activity.reloginDialog != null) {
        activity.reloginDialog.dismiss();
      }
    } else if (event.getType().equalsIgnoreCase("loginError")) {
      // The relogin dialog is also closed when login fails, before the server's error text is
      // shown as a toast.
      if (activity.reloginDialog != null) {
        activity.reloginDialog.dismiss();
      }
      String errorMessage = event.getArguments().get("errorMessage").toString();
      SystemUtil.showToast(activity, errorMessage);
      Logger.debug("ChatActivity", "SFSEvent.LOGIN_ERROR    " + errorMessage);

    } else if (event.getType().equalsIgnoreCase("roomJoin")) {
      Logger.debug("ChatActivity", "SFSEvent.ROOM_JOIN    ");

      Room room = (Room) event.getArguments().get("room");
      activity.updateTitle(room);
      activity.addSystemMessage(room.getName());
      // Each room join overwrites the name saved under LastJoinRoomName.
      PreferencesHelper.putString("LastJoinRoomName", room.getName());
      activity.showInterstitialAd();
    } else if (event.getType().equalsIgnoreCase("roomJoinError")) {
      String errorMessage = event.getArguments().get("errorMessage").toString();
      if (errorMessage != null) {
        // Error code 19 shows the localised already-in-room string instead of the server's text.
        // The code is read through toString and parseInt, so a non-numeric code throws
        // NumberFormatException.
        if (Integer.parseInt(event.getArguments().get("errorCode").toString()) == 19)
          SystemUtil.showToast(activity, activity.getString(R.string.you_are_already_in_that_room));
        else
          SystemUtil.showToast(activity, errorMessage);
        Logger.debug("ChatActivity", "SFSEvent.ROOM_JOIN_ERROR " + errorMessage);
      }

    } else if (event.getType().equalsIgnoreCase("roomVariablesUpdate")) {
      // The changed variables and the room are only logged; the activity is not changed.
      List<RoomVariable> changedVars = (List<RoomVariable>) event.getArguments().get("changedVars");
      Room room = (Room) event.getArguments().get("room");
      for (RoomVariable roomVariable : changedVars) {
        Logger.debug("ChatActivity", "di room variables:" + roomVariable.getName() + ":" + roomVariable.getStringValue());
      }
      Logger.debug("ChatActivity", "room is:" + room.getName());

    } else if (event.getType().equals("userEnterRoom")) {
      Logger.debug("ChatActivity", "SFSEvent.USER_ENTER_ROOM    ");

      event.getArguments().get("user");
      // An entering user refreshes the title from the room, while an exiting user only logs.
      Room room = (Room) event.getArguments().get("room");
      activity.updateTitle(room);
    } else if (event.getType().equals("userExitRoom")) {
      Logger.debug("ChatActivity", "SFSEvent.USER_EXIT_ROOM    ");

      event.getArguments().get("user");

    } else if (event.getType().equals("privateMessage")) {
      User sender = (User) event.getArguments().get("sender");
      String msg = event.getArguments().get("message").toString();
      Logger.debug("ChatActivity", "SFSEvent.PRIVATE_MESSAGE  [" + sender.getName() + "]: " + msg);
      // Private messages are not added to this activity's list; notifyPrivateMessage receives the
      // sender and the text instead.
      activity.notifyPrivateMessage(sender, msg);

    } else if (event.getType().equals("buddyMessage")) {
      // A buddy message only sets the unread flag and refreshes the mail button; the message text
      // is not read here.
      ChatApplication.setNotifyOnUnread(true);
      activity.updateMailButton();
    } else if (event.getType().equals("publicMessage")) {

      User sender = (User) event.getArguments().get("sender");
      String msg = event.getArguments().get("message").toString();
      // The sender is looked up as a buddy by name. Only a buddy marked as blocked is dropped, so
      // a sender who is not a buddy is still shown.
      Buddy buddy = BaseActivity.smartFox.getBuddyManager().getBuddyByName(sender.getName());
      if ((buddy != null && buddy.isBlocked())) {
        Logger.debug("ChatActivity", "ignore block buddy  msg：SFSEvent.PUBLIC_MESSAGE： " + msg);
      } else {
        final Message message;
        message = new Message();
        message.setMessage(msg);
        message.setUserName(sender.getName());
        message.setSendTime(new Date());
        // Each message is stamped with the local time it was received.
        activity.messages.add(message);
        activity.refreshMessages();
        Logger.debug("ChatActivity", "SFSEvent.PUBLIC_MESSAGE    ");
      }
    } else if (event.getType().equals("moderatorMessage")) {

      User sender = (User) event.getArguments().get("sender");
      String msg = event.getArguments().get("message").toString();

      Logger.debug("ChatActivity", "SFSBuddyEvent.MODERATOR_MESSAGE  [" + sender.getName() + "]: " + msg);
      // Moderator text opens a SYSTEM dialog, while admin text below goes through addAutoMessage.
      DialogHelper.showMessageDialog(activity, "SYSTEM", msg);
    } else if (event.getType().equals("adminMessage")) {

      User sender = (User) event.getArguments().get("sender");
      String msg = event.getArguments().get("message").toString();

      Logger.debug("ChatActivity", "SFSBuddyEvent.ADMIN_MESSAGE  [" + sender.getName() + "]: " + msg);
      activity.addAutoMessage(msg);
    } else if (event.getType().equalsIgnoreCase("buddyAdd")) {
      Buddy buddy = (Buddy) event.getArguments().get("buddy");
      String userName = buddy.getName();
      // pendingMenuAction: 30 opens a private chat with the new buddy, 20 calls
      // blockOrAddBuddy, and any other value does nothing.
      if (activity.pendingMenuAction == 30) {
        CupidUtil.openPrivateChat(activity, buddy.getName());
      } else if (activity.pendingMenuAction == 20) {
        SfsUtils.blockOrAddBuddy(BaseActivity.smartFox, userName);
      }
      // The reset runs after every buddyAdd, including ones with no pending action, so an old
      // choice cannot act on a later add.
      activity.pendingMenuAction = 0;
      Logger.debug("ChatActivity", "add buddy success:" + buddy.getName());
    } else if (event.getType().equals("extensionResponse")) {

      String cmdName = event.getArguments().get("cmd").toString();
      // getPeople responses carry a people array whose entries each hold a name and an id. These
      // are only logged.
      if (cmdName.equalsIgnoreCase("getPeople")) {
        Logger.error("simleChat", event.toString());
        ISFSObject params = (SFSObject) event.getArguments().get("params");
        SFSDataWrapper userList = params.get("people");
        Logger.error("SimpleChat", " simple chat client received EXTENSION_RESPONSE ");
        // The value inside the people wrapper is cast to SFSArray and read by index.
        SFSArray sfsArray = (SFSArray) userList.getObject();

        for (int i = 0; i < sfsArray.size(); i++) {
          SFSObject userObj = (SFSObject) sfsArray.getSFSObject(i);
          SFSDataWrapper contactName = userObj.get("name");
          SFSDataWrapper contactId = userObj.get("id");
          Logger.debug("ChatActivity", "[received ID]" + contactId.getObject().toString() + " Name: " + contactName.getObject().toString() + "\n");
        }
      } else if (cmdName.equalsIgnoreCase("result")) {

        ISFSObject params = (ISFSObject) event.getArguments().get("params");
        // result responses need an integer success field in params, and its value is only logged.
        Logger.debug("ChatActivity", "[register Success:?]" + String.valueOf(params.getInt("success").intValue()) + "\n");
      }
    }
  }
}
