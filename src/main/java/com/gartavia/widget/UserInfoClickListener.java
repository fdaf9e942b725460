/*
 * Captures one user per row. onClick passes the adapter's context, the text "Title" and the user's
 * name to DialogHelper.showMessageDialog.
 */
package com.gartavia.widget;

import android.view.View;

import sfs2x.client.entities.User;

class UserInfoClickListener implements View.OnClickListener {
	final UserListAdapter adapter;
	final User user;

	UserInfoClickListener(UserListAdapter adapter, User user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.showMessageDialog(this.adapter.context, "Title", this.user.getName());
	} 
}
