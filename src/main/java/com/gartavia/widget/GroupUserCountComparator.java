/*
 * Orders room groups by the summed user counts of their rooms, largest total first.
 * RoomExpandableListAdapter sorts its groups with it after each room is added.
 */
package com.gartavia.widget;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.entities.Room;

class GroupUserCountComparator implements Comparator<RoomGroup> {
	final RoomExpandableListAdapter adapter;

	GroupUserCountComparator(RoomExpandableListAdapter adapter) {
		this.adapter = adapter;
	}

	
    public int compareGroupUserCount(RoomGroup rg1, RoomGroup rg2) {
    	int totalUserCount1 = 0;
        int totalUserCount2 = 0;
        List rooms1 = rg1.rooms;
        for (Iterator iter = rooms1.iterator(); iter.hasNext();) {
			Room room = (Room) iter.next();
			totalUserCount1 += room.getUserCount();
		}

        List rooms2 = rg2.rooms;
        for (Iterator iter = rooms2.iterator(); iter.hasNext();) {
			Room room = (Room) iter.next();
			totalUserCount2 += room.getUserCount();
		}

        // The reversed subtraction gives descending order: totals 5 and 12 return 7, so the group
        // with 12 users sorts ahead.
        return totalUserCount2 - totalUserCount1;
    }
    
	public int compare(RoomGroup g1, RoomGroup g2) {
		return compareGroupUserCount(g1, g2);
	}
}
