/*
 * Handles a long press in the expandable room list by reading the pressed group index from the
 * packed position; no menu items are added.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

class RoomListContextMenuListener implements
		View.OnCreateContextMenuListener {

	final RoomListActivity activity;
	RoomListContextMenuListener(RoomListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;				
		// getPackedPositionGroup extracts only the group index from the packed long, which holds
		// both the group and child positions.
		int position =ExpandableListView.getPackedPositionGroup(info.packedPosition);
			

	}
}
