package com.gartavia.activity;

import android.view.View;
import android.widget.ExpandableListView;

class RoomListGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final RoomListActivity activity;
	RoomListGroupClickListener(RoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView arg0, View arg1,
			int group, long arg3) {
		activity.contactAdapter = activity.roomListAdapter.getGroupAt(group);
		activity.titleView.setText("Room Group:" + activity.contactAdapter.name);
		return false;
	}
}
