/*
 * Forwards every click on the view it is attached to into the chat activity's sendMessage, passing
 * nothing from the clicked view.
 */
package com.gartavia.activity;

import android.view.View;

class ChatPrivateUserClickListener implements View.OnClickListener {
	 final ChatPrivateUserActivity activity;

	  ChatPrivateUserClickListener(ChatPrivateUserActivity activity) {
	    this.activity = activity;
	  }

	@Override
	public void onClick(View v) {
		activity.sendMessage();
	}

}
