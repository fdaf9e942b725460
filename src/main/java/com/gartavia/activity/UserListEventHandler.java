/*
 * Applies one sfs2x event to UserListActivity and completes actions started from the user menu. A
 * room join replaces userList with the room's occupants and enables the invite button. User enter
 * and exit events add or remove a single user, and each change calls refreshUserList. A buddy-add
 * event continues whichever action lastMenuItemId recorded, then clears it.
 */
package com.gartavia.activity;

import java.util.List;

import com.gartavia.util.CupidUtil;
import com.gartavia.util.SfsUtils;
import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.SFSBuddyEvent;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;

class UserListEventHandler implements Runnable {
	final BaseEvent event;
	final UserListActivity activity;
	UserListEventHandler(UserListActivity activity,BaseEvent event) {
		this.activity=activity;
		this.event=event;
	}
	@Override
	public void run() {
		if (event.getType().equalsIgnoreCase(SFSEvent.ROOM_JOIN)) {
			Room room = (Room) event.getArguments().get("room");

			List<User> list = room.getUserList();
			// Clearing before the copy means users from a previously joined room do not linger in
			// the list.
			activity.userList.clear(); // the joined room's users replace the list
			for (User user : list) {
				activity.userList.add(user);
				activity.refreshUserList();
			}

			Logger.debug("UserListActivity", "Room [" + room.getName() + "] joined\n");
			activity.enableInviteButton();
		} else if (event.getType().equals(SFSEvent.USER_ENTER_ROOM)) {
			User user = (User) event.getArguments().get("user");
			activity.userList.add(user);
			activity.refreshUserList();
			Logger.debug("UserListActivity", "user [" + user.getName() + "] joined\n");
		} else if (event.getType().equals(SFSEvent.USER_EXIT_ROOM)) {
			User user = (User) event.getArguments().get("user");
			// Removal relies on User equality; a user who is not in the list leaves it unchanged,
			// but the list is still refreshed.
			activity.userList.remove(user);
			Logger.debug("UserListActivity", "user [" + user.getName() + "] exit \n");
			activity.refreshUserList();
		} else if (event.getType().equalsIgnoreCase(SFSBuddyEvent.BUDDY_ADD)) {
			Buddy buddy = (Buddy) event.getArguments().get("buddy");
			String name = buddy.getName();
			// A value of 3 opens a private chat with the new buddy, 2 passes the name to
			// SfsUtils.blockOrAddBuddy, and any other value only logs.
			if (activity.lastMenuItemId == 3) {
				CupidUtil.openPrivateChat(activity, buddy.getName());
			} else if (activity.lastMenuItemId == 2) {
				SfsUtils.blockOrAddBuddy(BaseActivity.smartFox, name);
			}

			// Resetting to 0 keeps a later buddy add from repeating the same action.
			activity.lastMenuItemId = 0;
			Logger.debug("UserListActivity", "add buddy success:" + buddy.getName());

		}

	}

}
