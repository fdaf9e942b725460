/*
 * A named bucket of rooms for RoomExpandableListAdapter. rooms starts as an empty list, and the
 * adapter replaces it with a re-sorted list after each insertion.
 */
package com.gartavia.widget;

import java.util.ArrayList;
import java.util.List;

public final class RoomGroup {
    public String name;
    public List rooms;
    
    final RoomExpandableListAdapter adapter;

    public RoomGroup(RoomExpandableListAdapter adapter, String groupName) {
        this.adapter = adapter;
    	name = groupName;
        if (rooms == null) {
            rooms = new ArrayList();
        }
    }
}
