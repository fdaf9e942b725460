/*
 * Holds the row views that MessageListAdapter looks up once per inflated row and stores as the
 * view tag, plus a reference to that adapter.
 */
package com.gartavia.widget;

import android.widget.ImageView;
import android.widget.TextView;

public final class MessageViewHolder {

	public ImageView portrait;
	public TextView senderName;
	public TextView messageText;
	public TextView total;
	public ImageView goIcon;
	
	final MessageListAdapter adapter;
	
	public MessageViewHolder(final MessageListAdapter adapter) {
		this.adapter = adapter;
	}
}
