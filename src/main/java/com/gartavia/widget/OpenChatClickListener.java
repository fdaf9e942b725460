package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.CupidUtil;

/**
 * Opens the profile for the user name captured when the row was bound.
 */
class OpenChatClickListener implements View.OnClickListener {
	final MessageUserListAdapter adapter;
	final String userName;
	OpenChatClickListener(MessageUserListAdapter adapter, String userName) {
		this.adapter = adapter;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		CupidUtil.openProfile(adapter.context, userName);
	} 
}
