/*
 * Click handler that passes the adapter's context and a fixed user name to the profile opener; the
 * name never changes after construction.
 */
package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.CupidUtil;

/**
 * Opens the profile for the user name captured when the row was bound.
 */
class OpenProfileClickListener implements View.OnClickListener {
	final MessageUserListAdapter adapter;
	final String userName;
	OpenProfileClickListener(MessageUserListAdapter adapter, String userName) {
		this.adapter = adapter;
		this.userName = userName;
	}

	@Override
	public void onClick(View v) {
		CupidUtil.openProfile(adapter.context, userName);
	} 
}
