/*
 * Applies one sfs2x event to SettingActivity when run. A room join enables the action button, and
 * user enter and exit events are only logged. A buddy removal rebuilds the activity's buddyList
 * from the client's buddy manager and then refreshes the display.
 */
package com.gartavia.activity;

import java.util.List;

import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.SFSBuddyEvent;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;

class SettingEventHandler implements Runnable {
	final SettingActivity activity;
	final BaseEvent event;
	SettingEventHandler(SettingActivity activity,BaseEvent event) {
		this.activity =activity;
		this.event=event;
	}
	
	@Override
	public void run() {
		if (event.getType().equalsIgnoreCase(SFSEvent.ROOM_JOIN)) {
			Room room = (Room) event.getArguments().get("room");
			Logger.debug("SettingActivity", "Room [" + room.getName()	+ "] joined\n");

			activity.enableActionButton();
		} else if (event.getType().equals(SFSEvent.USER_ENTER_ROOM)) {
			User user = (User) event.getArguments().get("user");
			Logger.debug("SettingActivity", "user [" + user.getName() + "] joined\n");
		} else if (event.getType().equals(SFSEvent.USER_EXIT_ROOM)) {
			User user = (User) event.getArguments().get("user");
			Logger.debug("SettingActivity", "user [" + user.getName() + "] exit \n");
		} else if (event.getType().equalsIgnoreCase(SFSBuddyEvent.BUDDY_REMOVE)) {		
			Logger.debug("SettingActivity", "BUDDY_remove ...");
			// The list is recopied in full rather than having one entry removed, so afterwards
			// buddyList matches the client's current list.
			List<Buddy> list = BaseActivity.smartFox.getBuddyManager().getBuddyList();
			// Clearing first keeps the copied buddies from being appended to the old entries
			// twice.
			activity.buddyList.clear();
			for (Buddy buddy : list) {
				activity.buddyList.add(buddy);
			}
			// The refresh runs once, after the copy is complete.
			activity.refreshBuddyList();
		}

	}


}
