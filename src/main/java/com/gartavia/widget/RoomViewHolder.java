/*
 * Row tag for room list items. It holds only a reference to its adapter.
 */
package com.gartavia.widget;

public final class RoomViewHolder {
    final RoomExpandableListAdapter adapter;

	public RoomViewHolder(RoomExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

	
}
