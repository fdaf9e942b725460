/*
 * Row tag for the message and buddy list, holding the portrait view that background portrait tasks
 * fill and the owning adapter.
 */
package com.gartavia.widget;

import android.widget.ImageView;

/**
 * Row tag. type records which layout the row was inflated from (0 message, 1 buddy) so a recycled
 * view can be checked.
 */
public final class MessageUserViewHolder {
    public ImageView portrait;

    final MessageUserListAdapter adapter;
    public int type; //0 for Message, 1 for Buddy

    public MessageUserViewHolder(MessageUserListAdapter adapter) {
        this.adapter = adapter;
    }

	
}
