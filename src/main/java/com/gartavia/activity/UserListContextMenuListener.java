/*
 * Builds the long-press menu for a user row, titled with that user's name and offering five
 * actions. Ids 3 (Chat) and 2 (Block) are the values UserListEventHandler later tests in
 * lastMenuItemId.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import sfs2x.client.entities.User;

class UserListContextMenuListener implements	View.OnCreateContextMenuListener {
	final UserListActivity activity;
	UserListContextMenuListener(UserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View anchorView,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The cast assumes an AdapterView registration; the position indexes userList directly, so
		// the list must match the adapter's row order.
		int position = adapterContextMenuInfo.position;

		User user = activity.userList.get(position);
		if (user != null) {
			menu.setHeaderTitle(user.getName());
			menu.add(0, 0, 0, "Add Friend");
			menu.add(0, 1, 0, "View Profile");
			menu.add(0, 2, 0, "Block ");
			menu.add(0, 3, 0, "Chat ");
			menu.add(0, 4, 0, "Report ");
		}
	}

}
