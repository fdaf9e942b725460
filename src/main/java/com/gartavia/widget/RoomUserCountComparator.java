/*
 * Orders rooms by user count, largest first, using reversed subtraction: counts 3 and 8 give 5,
 * which places the 8-user room first.
 */
package com.gartavia.widget;

import java.util.Comparator;

import sfs2x.client.entities.Room;

class RoomUserCountComparator implements Comparator<Room> {
	final RoomExpandableListAdapter adapter;

	RoomUserCountComparator(RoomExpandableListAdapter adapter) {
		this.adapter = adapter;
	}
	public int compareUserCount(Room r1, Room r2) {
		return r2.getUserCount()- r1.getUserCount();
	}
	public int compare(Room r1, Room r2) {
		return compareUserCount(r1, r2);
	}

}
