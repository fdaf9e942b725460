/*
 * Caches the four views of a user row, so a recycled row does not need repeated findViewById
 * calls.
 */
package com.gartavia.widget;

import android.widget.ImageView;
import android.widget.TextView;

public final class UserViewHolder {
    public TextView nameText;
    public TextView descText;
    public ImageView avatar;
    public ImageView goArrow;
    
    final UserListAdapter adapter;
    
    public UserViewHolder(UserListAdapter adapter) {
    	this.adapter = adapter;
    }
}
