/*
 * Handles one SmartFox event for the private chat screen on the UI thread. Private messages from
 * the partner or from the logged-in user go both to the activity's text view and, as a new
 * Message, to its messages list; buddy messages go to the text view only. A login joins the
 * default room, a login error is shown as a toast, and the remaining types are only logged. The
 * activity's user and messages fields are read and changed directly.
 */
package com.gartavia.activity;

import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;
import com.zalrabex.util.SystemUtil;

import java.util.Date;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;
import sfs2x.client.requests.JoinRoomRequest;

/**
 * Handles one SmartFox event for the private chat screen; some types are matched ignoring case and
 * others exactly.
 */
class ChatPrivateUserEventRunnable implements Runnable {
   final BaseEvent event;
   final ChatPrivateUserActivity activity;

   ChatPrivateUserEventRunnable(ChatPrivateUserActivity activity,
         BaseEvent event) {
      this.activity = activity;
      this.event = event;
   }

   public void run() {
      if (event.getType().equalsIgnoreCase("connection")) {

         // The argument is compared with boxed true, so any value other than Boolean true is
         // logged as an error.
         if (event.getArguments().get("success")
               .equals(true))
            Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION success");
         else
            Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION error");

      } else if (event.getType().equalsIgnoreCase("connectionLost"))
         Logger.debug("ChatPrivateActivity", "SFSEvent.CONNECTION_LOST  ");

      else if (event.getType().equalsIgnoreCase("login")) {
         // When login is successful, join the default room
         BaseActivity.smartFox.send(new JoinRoomRequest(
               AppConfig.defaultRoom));
         Logger.debug("ChatPrivateActivity", "SFSEvent.LOGIN  Join The Lobby room ");
      }

      else if (event.getType().equalsIgnoreCase("loginError")) {

         // The server's errorMessage argument is turned into text both for the toast and for the
         // log.
         String error = event.getArguments().get("errorMessage")
               .toString();

         SystemUtil.showToast(activity, error);

         Logger.debug("ChatPrivateActivity", "SFSEvent.LOGIN_ERROR    " + error);

      }

      else if (event.getType().equalsIgnoreCase("roomJoin"))
         Logger.debug("ChatPrivateActivity", "SFSEvent.ROOM_JOIN    ");

      else if (event.getType().equals("userEnterRoom"))
         Logger.debug("ChatPrivateActivity", "SFSEvent.USER_ENTER_ROOM    ");

      else if (event.getType().equals("userExitRoom"))
         Logger.debug("ChatPrivateActivity", "SFSEvent.USER_EXIT_ROOM    ");

      else if (event.getType().equals("privateMessage")) {

         // Comparison uses User.equals against the current partner and the stored owner.
         User sender = (User) event.getArguments().get("sender");
         // Only messages from this screen's partner or from the logged-in user are shown and
         // stored; any other sender is only logged.
         if (sender.equals(activity.user) || sender.equals(ChatApplication.m_owner)) {
            String msg = event.getArguments().get("message")
                  .toString();
            // Each line reads "[name]: text" followed by a newline.
            activity.appendText("[" + sender.getName() + "]: " + msg + "\n");

            // The message also goes into the messages list, stamped with the local time of receipt
            // rather than a server time.
            Message message = new Message();
            message.setMessage(msg);
            message.setUserName(sender.getName());
            message.setSendTime(new Date());
            activity.messages.add(message);
            activity.refreshMessages();
         }
         Logger.debug("ChatPrivateActivity", "SFSEvent.PRIVATE_MESSAGE    ");
      }

      // This starts a new if chain, so moderatorMessage is tested only when the type is not
      // buddyMessage.
      if (event.getType().equalsIgnoreCase("buddyMessage")) {
         // Unboxes the flag, which is true when the logged-in user sent the message.
         boolean isItMe = (Boolean) event.getArguments().get("isItMe");
         Buddy buddy = (Buddy) event.getArguments().get("buddy");
         // Buddy messages are appended to the text view only and are never added to the messages
         // list.
         if (isItMe || (buddy != null && buddy.getName().equals(activity.user.getName()))) {
            String msg = event.getArguments().get("message").toString();
            // The name shown is the owner's when isItMe is set, otherwise the buddy's.
            String name = isItMe ? ChatApplication.m_owner.getName() : buddy.getName();
            activity.appendText("[" + name + "]: " + msg + "\n");
            Logger.debug("ChatPrivateActivity", "SFSBuddyEvent.BUDDY_MESSAGE： " + msg);
         }
      }

      else if (event.getType().equals("moderatorMessage"))
         Logger.debug("ChatPrivateActivity", "SFSEvent.MODERATOR_MESSAGE    ");
   }
}
