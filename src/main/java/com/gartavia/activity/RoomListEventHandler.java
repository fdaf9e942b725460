/*
 * Holds one sfs2x room event and, when run, applies it to RoomListActivity. Room additions update
 * both the adapter and the shared ChatApplication room list and then enable the create button.
 * Removals update only the adapter, creation errors show a message to the user, and name changes
 * are only logged.
 */
package com.gartavia.activity;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.SFSEvent;
import sfs2x.client.entities.Room;

class RoomListEventHandler implements Runnable {

	final RoomListActivity activity;
	final BaseEvent event;
	RoomListEventHandler(RoomListActivity activity,BaseEvent event) {
		this.activity = activity;
		this.event = event;
	}

	@Override
	public void run() {
		// Only ROOM_ADD is matched ignoring case; the other types need an exact match, and
		// unmatched types do nothing.
		if (event.getType().equalsIgnoreCase(SFSEvent.ROOM_ADD)) {
			Room room = (Room) event.getArguments().get("room");
			activity.roomListAdapter.addRoom(room);	
			ChatApplication.addRoom(room);
			Logger.debug("RoomListActivity", "ROOM_ADD  [" + room.getName() + "]  \n");
			activity.enableCreateButton();
		} else if (event.getType().equals(SFSEvent.ROOM_REMOVE)) {
			Room room = (Room) event.getArguments().get("room");
			// Only the adapter drops the room; ChatApplication's shared list is not changed here.
			activity.roomListAdapter.removeRoom(room);
			Logger.debug("RoomListActivity", "ROOM_REMOVE  [" + room.getName() + "]  \n");
		} else if (event.getType().equals(SFSEvent.ROOM_CREATION_ERROR)) {
			String errorMsg = (String) event.getArguments().get("errorMessage");
			// The server's errorMessage is appended to the text shown to the user.
			activity.showMessage("Sorry !", "Problem Creating Room Try again! "	+ errorMsg);
			Logger.debug("RoomListActivity", "ROOM_CREATION_ERROR [" + errorMsg + "]   \n");
		} else if (event.getType().equals(SFSEvent.ROOM_NAME_CHANGE)) {
			Room room = (Room) event.getArguments().get("room");
			Logger.debug("RoomListActivity", "ROOM_NAME_CHANGE [" + room.getName() + "]   \n");
		}

	}

}
