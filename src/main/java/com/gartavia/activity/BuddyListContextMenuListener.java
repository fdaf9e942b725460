/*
 * Builds the long-press context menu for a buddy-list row by looking up the buddy at the pressed
 * position in the activity's buddies list and adding five fixed actions.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import sfs2x.client.entities.Buddy;

class BuddyListContextMenuListener implements
		View.OnCreateContextMenuListener {

	final BuddyListActivity activity;
	BuddyListContextMenuListener(BuddyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View anchorView,
			ContextMenu.ContextMenuInfo menuInfo) {
		// The cast assumes the menu was registered on an AdapterView, whose menuInfo carries the
		// pressed row position.
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = adapterContextMenuInfo.position;

		Buddy buddy = activity.buddies.get(position);
		// For a null entry no items are added, so the menu stays empty.
		if (buddy != null) {
			menu.setHeaderTitle("Select Item");
			menu.add(0, 0, 0, "Remove");
			// The ids run 0, 10, 1, 2, 3 rather than in display order, so selection code must
			// match these exact ids.
			menu.add(0, 10, 0, "View Profile");
			menu.add(0, 1, 0, "Chat ");
			menu.add(0, 2, 0, "Report");
			menu.add(0, 3, 0, "Send Offline Message");
		}
	}

}
