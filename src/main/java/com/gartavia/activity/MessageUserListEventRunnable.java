/*
 * Handles SmartFoxServer events for the message user list screen. A room join enables the
 * delete-all button. A buddyAdd event completes the action stored in the activity's
 * contextMenuOffset: 300 opens a private chat with the new buddy, and 200 passes the buddy's name
 * to SfsUtils.blockOrAddBuddy. Room enter and exit events do nothing.
 */
package com.gartavia.activity;

import com.gartavia.util.CupidUtil;
import com.gartavia.util.SfsUtils;
import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;

class MessageUserListEventRunnable implements Runnable {
   final BaseEvent event;
   final MessageUserListActivity activity;

   MessageUserListEventRunnable(MessageUserListActivity activity,
         BaseEvent event) {
      this.activity = activity;
      this.event = event;
   }

   public void run() {
      if (event.getType().equalsIgnoreCase("roomJoin")) {
         Room room = (Room) event.getArguments().get("room");
         Logger.debug("MessageUserListActivity", "Room [" + room.getName() + "] joined\n");
         // The delete-all button is enabled only after a room has been joined.
         activity.enableDeleteAllButton();
      }

      else if (event.getType().equals("userEnterRoom")) {
         // nothing to do when a user enters the room
      } else if (event.getType().equals("userExitRoom")) {
         // nothing to do when a user leaves the room
      } else if (event.getType().equalsIgnoreCase("buddyAdd")) {
         // The "buddy" argument is cast to Buddy; its name drives both follow-up actions.
         Buddy buddy = (Buddy)event.getArguments().get("buddy");
         String name = buddy.getName();
         // contextMenuOffset holds a pending action code; any value other than 300 or 200 leads to
         // no follow-up.
         if(this.activity.contextMenuOffset == 300) {
            CupidUtil.openPrivateChat(this.activity, buddy.getName());
         }else if(this.activity.contextMenuOffset == 200) {
            SfsUtils.blockOrAddBuddy(BaseActivity.smartFox, name);
         }
         // The code is reset to 0 so a later buddyAdd event does not repeat the same action.
         this.activity.contextMenuOffset = 0;
         Logger.debug("MessageUserListActivity", "add buddy success:" + buddy.getName());
      }
   }
}
