/*
 * Handles SmartFoxServer room events for the message list screen. Joining a room logs the room's
 * name and enables the activity's right button. Users entering or leaving are only logged by name.
 */
package com.gartavia.activity;

import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;

class MessageListEventRunnable implements Runnable {
   final BaseEvent event;
   final MessageListActivity activity;

   MessageListEventRunnable(MessageListActivity activity,
         BaseEvent event) {
      this.activity = activity;
      this.event = event;
   }

   public void run() {
      // Only roomJoin ignores case; userEnterRoom and userExitRoom must match exactly, and any
      // other type does nothing.
      if (event.getType().equalsIgnoreCase("roomJoin")) {
         Room room = (Room) event.getArguments().get("room");
         Logger.debug("MessageListActivity", "Room [" + room.getName() + "] joined\n");
         // The right button is enabled here, when the join event arrives, not when the runnable is
         // built.
         activity.enableRightButton();
      }

      else if (event.getType().equals("userEnterRoom")) {
         User user = (User) event.getArguments().get("user");
         Logger.debug("MessageListActivity", "user [" + user.getName() + "] joined\n");
      } else if (event.getType().equals("userExitRoom")) {
         User user = (User) event.getArguments().get("user");
         Logger.debug("MessageListActivity", "user [" + user.getName() + "] exit \n");
      }

   }
}
