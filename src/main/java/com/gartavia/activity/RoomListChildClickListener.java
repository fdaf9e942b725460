/*
 * Joins the room tapped in the expandable room list: the adapter resolves the group and child
 * position to a Room, a JoinRoomRequest is sent with its name, and the activity shows that name
 * and finishes.
 */
package com.gartavia.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalrabex.util.Logger;

import sfs2x.client.entities.Room;
import sfs2x.client.requests.JoinRoomRequest;

class RoomListChildClickListener implements ExpandableListView.OnChildClickListener {
	final RoomListActivity activity;
	RoomListChildClickListener(RoomListActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		Logger.debug("RoomListActivity", "GroupPosition is " + groupPosition);
		Logger.debug("RoomListActivity", "ChildPosition is" + childPosition);
		
		Room room = activity.roomListAdapter.getRoomAt(groupPosition, childPosition);
		String roomName=room.getName();		
		// The request is only sent here, and finishing right after means this screen does not wait
		// for the join reply.
		BaseActivity.smartFox.send(new JoinRoomRequest(roomName));
		activity.titleView.setText(roomName);
		activity.finish();
		// Returning false leaves the click unconsumed.
		return false;
	}

}
