/*
 * Handles one buddy-list or room event from the chat server for BuddyListActivity, choosing a
 * branch by event.getType() and reading typed values from the event's arguments map by key. A room
 * join enables the activity's right button, and user enter and exit events only log. Buddy
 * removal, blocking and list initialisation each replace activity.buddies with the buddy manager's
 * current list and then call refreshList. The activity and the event are final and set at
 * construction, so each instance handles exactly one event.
 */
package com.gartavia.activity;

import com.zalrabex.util.Logger;

import java.util.List;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.buddylist.RemoveBuddyRequest;

class BuddyListEventHandler implements Runnable {
  final BuddyListActivity activity;
  final BaseEvent event;

  BuddyListEventHandler(BuddyListActivity activity, BaseEvent event) {
    this.activity = activity;
    this.event = event;
  }


  @Override
  public void run() {
    // roomJoin, buddyRemove and buddyBlock match in any case, while userEnterRoom, userExitRoom
    // and buddyListInit need an exact match. A type matching no branch does nothing.
    if (event.getType().equalsIgnoreCase("roomJoin")) {

      Room room = (Room) event.getArguments().get("room");
      Logger.debug("BuddyListActivity", "Room [" + room.getName() + "] joined\n");
      activity.enableRightButton();

    } else if (event.getType().equals("userEnterRoom")) {
      User user = (User) event.getArguments().get("user");

      Logger.debug("BuddyListActivity", "user [" + user.getName() + "] joined\n");
    } else if (event.getType().equals("userExitRoom")) {
      User user = (User) event.getArguments().get("user");

      Logger.debug("BuddyListActivity", "user [" + user.getName() + "] exit \n");
    } else if (event.getType().equalsIgnoreCase("buddyRemove")) {
      Buddy buddy = (Buddy) event.getArguments().get("buddy");
      Logger.debug("BuddyListActivity", "BUDDY_remove ..." + buddy.getName());
      List<Buddy> buddies = BaseActivity.smartFox.getBuddyManager().getBuddyList();
      // The whole buddies list is rebuilt from the buddy manager rather than one entry being removed,
      // so it mirrors the manager's order and content.
      activity.buddies.clear();
      for (Buddy b : buddies) {
        activity.buddies.add(b);
      }
      activity.refreshList();
    } else if (event.getType().equalsIgnoreCase("buddyBlock")) {
      Buddy buddy = (Buddy) event.getArguments().get("buddy");
      Logger.debug("BuddyListActivity", "BUDDY_BLOCK ..." + buddy.getName());
      // A block also sends a RemoveBuddyRequest for that name. The list is read straight after the
      // send, not after any reply from the server.
      BaseActivity.smartFox.send(new RemoveBuddyRequest(buddy.getName()));
      List<Buddy> buddies = BaseActivity.smartFox.getBuddyManager().getBuddyList();
      activity.buddies.clear();
      for (Buddy b : buddies) {
        activity.buddies.add(b);
      }
      activity.refreshList();
    } else if (event.getType().equals("buddyListInit")) {
      // addAll gives the same clear-and-copy result as the loops above, in one call.
      activity.buddies.clear();
      activity.buddies.addAll(BaseActivity.smartFox.getBuddyManager().getBuddyList());
      activity.refreshList();
    }
  }
}
