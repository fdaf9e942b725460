/*
 * Click handler for a message row that opens a private chat with the message's sender, using the
 * adapter's context.
 */
package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.CupidUtil;
import com.zalrabex.chat.model.Message;

class MessageClickListener implements View.OnClickListener{
	
	final MessageListAdapter adapter;
	final Message message;
	
	MessageClickListener(final MessageListAdapter adapter, final Message message){
		this.adapter=adapter;
		this.message=message;
	}

	@Override
	public void onClick(final View v) {
		CupidUtil.openPrivateChat(adapter.context, message.getUserName());
	}

}
