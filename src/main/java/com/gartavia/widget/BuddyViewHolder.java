package com.gartavia.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row views. portrait is the view the background loader posts the profile image into.
 */
public final class BuddyViewHolder {
    public TextView nameText;
    public ImageView portrait;
    public ImageView messageIcon;
    public String userName;

    final BuddyListAdapter adapter;

    public BuddyViewHolder(BuddyListAdapter adapter) {
        this.adapter = adapter;
    }
}
