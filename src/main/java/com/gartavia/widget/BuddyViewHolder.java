package com.gartavia.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row views. statusIcon is the view the background loader posts the profile image into.
 */
public final class BuddyViewHolder {
    public TextView nameText;
    public ImageView statusIcon;
    public ImageView avatar;
    public String imageUrl;

    final BuddyListAdapter adapter;

    public BuddyViewHolder(BuddyListAdapter adapter) {
        this.adapter = adapter;
    }
}
