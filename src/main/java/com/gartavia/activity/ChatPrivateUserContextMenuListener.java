/*
 * Builds the context menu for a long-pressed message row: the message at the pressed adapter
 * position gives the header title, and three items with ids 0, 1 and 2 are added below it.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.zalrabex.chat.model.Message;

class ChatPrivateUserContextMenuListener implements
		View.OnCreateContextMenuListener {
	final ChatPrivateUserActivity activity;

	
	ChatPrivateUserContextMenuListener(ChatPrivateUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		Message message = (Message)activity.messages.get(position);
		// A null entry at that position leaves the menu with no header and no items.
		if(message != null) {
			menu.setHeaderTitle(message.getUserName());
			menu.add(0, 0, 0, "View Profile");
			menu.add(0, 1, 0, "Chat");
			menu.add(0, 2, 0, "Block");
		}

	}
}
