/*
 * Records the tapped group header as the activity's selectedGroup, which the create-room dialog
 * later falls back on, and shows its name in the title.
 */
package com.gartavia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class RoomListGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final RoomListActivity activity;
	RoomListGroupClickListener(RoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int groupPosition, long id) {
		activity.selectedGroup = activity.roomListAdapter.getGroupAt(groupPosition);
		activity.titleView.setText("Room Group:" + activity.selectedGroup.name);
		// Returning false lets the list still expand or collapse the group as usual.
		return false;
	}
}
