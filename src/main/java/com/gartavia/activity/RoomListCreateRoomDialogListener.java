/*
 * Validates the room name typed into the create-room dialog and, if it passes, asks the server to
 * create and join that room.
 */
package com.gartavia.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartavia.ChatApplication;

import sfs2x.client.entities.Room;
import sfs2x.client.requests.CreateRoomRequest;
import sfs2x.client.requests.RoomSettings;

class RoomListCreateRoomDialogListener implements DialogInterface.OnClickListener {
	final RoomListActivity activity;
	final EditText input;

	RoomListCreateRoomDialogListener(RoomListActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String roomName = input.getText().toString();
		// Names over 20 characters are rejected before any server call; a 21-character name
		// returns here.
		if (roomName.length() > 20) {
			activity.showMessage("Sorry !", "Room name have max 20 char! ");
			return;
		}

		// The check ignores case, so "Lobby" clashes with an existing "lobby"; only rooms in
		// ChatApplication.rooms are compared.
		for (Room room : ChatApplication.rooms) {
			if (room.getName().equalsIgnoreCase(roomName)) {
				activity.showMessage("Sorry !", "You can't create same room name ! ");
				return;
			}
		}

		// Falls back to the adapter's first group when no group header was tapped.
		if (activity.selectedGroup == null) {
			activity.selectedGroup = activity.roomListAdapter.getGroupAt(0);
		}
		RoomSettings setting = new RoomSettings(roomName);
		// New rooms hold at most 30 users and belong to the Custom group.
		setting.setMaxUsers(30);
		setting.setGroupId("Custom");
		Room lastRoom = BaseActivity.smartFox.getLastJoinedRoom();
		// The true flag asks the server to join the new room automatically and leave lastRoom,
		// which may be null if no room was joined.
		BaseActivity.smartFox.send(new CreateRoomRequest(setting, true, lastRoom));
		dialog.dismiss();
	}
}
