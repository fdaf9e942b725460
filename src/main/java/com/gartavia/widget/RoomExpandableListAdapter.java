/*
 * Groups rooms by their group id into RoomGroup entries and displays them as an expandable list.
 * Groups show their summed user count, and rooms show their own count. addRoom finds or creates
 * the group, then rebuilds its room list with the new room sorted in by user count, then re-sorts
 * all groups by total users, largest first, and then notifies the view. removeRoom drops a room
 * from its group and notifies. The view methods read groups and group.rooms directly by position.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.util.SfsUtils;
import com.zalrabex.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.entities.Room;

public class RoomExpandableListAdapter extends BaseExpandableListAdapter {
	private final Context context;
    /**
     * Holds RoomGroup objects. It is public, and sortGroupsByUsers reorders it after every add.
     */
    public List groups;

	public RoomExpandableListAdapter(Context context) {
		super();
		this.context = context;
		if (this.groups == null) {
			groups = new ArrayList();
		}
	}

	/**
	 * Linear, case-insensitive scan on the group name that returns the first match or null.
	 * addRoom and removeRoom both locate a room's group through it, using the room's group id.
	 */
	private RoomGroup findGroup(String groupName) {
		RoomGroup group = null;

		for (Iterator iter = groups.iterator(); iter.hasNext();) {
			RoomGroup rg = (RoomGroup) iter.next();
			if (rg.name.equalsIgnoreCase(groupName)) {
				group = rg;
				break;
			}
		}

		return group;
	}
	/**
	 * Returns a new list of the group's rooms for which SfsUtils.isServerRoom holds, in their
	 * current order. getEmptyRooms returns the rest, so together the two partition group.rooms.
	 */
	private List getPopulatedRooms(RoomGroup group) {
		List rooms = new ArrayList();
		for (Iterator iter = group.rooms.iterator(); iter.hasNext();) {
			Room room = (Room) iter.next();
			if (SfsUtils.isServerRoom(room)) {
				rooms.add(room);
			}
		}
		return rooms;
	}

	private List getEmptyRooms(RoomGroup group) {
		List rooms = new ArrayList();
		for (Iterator iter = group.rooms.iterator(); iter.hasNext();) {
			Room room = (Room) iter.next();
			if (!SfsUtils.isServerRoom(room)) {
				rooms.add(room);
			}
		}
		return rooms;
	}
	private List sortDescending(List rooms) {
		Collections.sort(rooms, new RoomUserCountComparator(this));
		return rooms;
	}
	/* Insert into sorted List. */
	private List insertRoomSorted(List rooms, Room room) {
		// Walks past every room whose count is greater than or equal to the new one and inserts
		// before the first smaller one, so a descending list stays descending and ties go after
		// existing rooms. With counts 9, 5, 5, 2 and a new 5, the loop stops at index 3. The
		// caller's list is modified and returned.
		int i = 0;
		while (true) {
			int count = rooms.size(); 
			if (i >= count)
				break;
			
			Room r = (Room) rooms.get(i);
			int diff = r.getUserCount() - room.getUserCount();
			if (diff < 0) {
				break;
			}

			i++;
		}

		rooms.add(i, room);

		for (Iterator iter = rooms.iterator(); iter.hasNext();) {
			Room rn = (Room) iter.next();
			Logger.debug("RoomExpandableListAdapter", String.format(" room: %s    users: %s", rn.getName(), String.valueOf(rn.getUserCount())));
			
		}
		
		return rooms;
	}
	/**
	 * Synchronized on the adapter. It rebuilds group.rooms from the two partitions, with the new
	 * room inserted into the one that matches its isServerRoom result and server rooms placed
	 * ahead of the others. The merged list is then sorted descending by user count.
	 * Collections.sort is stable, so the final order follows count, and the partition order only
	 * decides ties.
	 */
	private synchronized void addRoomToGroup(RoomGroup group, Room room) {
		if (group.name.equalsIgnoreCase("The Teens")) {
			Logger.info("RoomExpandableListAdapter", "" + group.rooms.size() + room.getName() + room.getUserCount());
		}
		List populatedRoomList = getPopulatedRooms(group);
		List emptyRoomList = getEmptyRooms(group);

		if (SfsUtils.isServerRoom(room)) {
			populatedRoomList = insertRoomSorted(populatedRoomList, room);
		} else {
			emptyRoomList = insertRoomSorted(emptyRoomList, room);
		}

		// Merge two lists.
		List mergedRooms = new ArrayList();
		for (Iterator iter = populatedRoomList.iterator(); iter.hasNext();) {
			Room r = (Room) iter.next();
			mergedRooms.add(r);
		}
		
		for (Iterator iter = emptyRoomList.iterator(); iter.hasNext();) {
			Room r = (Room) iter.next();
			mergedRooms.add(r);
		}

		
		// group.rooms is replaced by the new merged list, not modified in place.
		group.rooms = sortDescending(mergedRooms);
	}

	/* Sort groups by total user count, largest first. */
	private List sortGroupsByUsers(List groups) {
		Collections.sort(groups, new GroupUserCountComparator(this));
		return groups;
	}
	
	// **************************** Getters ******************************
	public RoomGroup getGroupAt(int groupPosition) {
		RoomGroup group = null;

		// An out-of-range position is logged and yields null instead of throwing. getRoomAt has no
		// such guard.
		try {
			group = (RoomGroup) this.groups.get(groupPosition);
		} catch (Exception e) {
			Logger.debug("RoomExpandableListAdapter", "getGroupList error:" + e.getMessage());
		}

		return group;

	}

	public Room getRoomAt(int groupPosition, int childPosition) {
		RoomGroup group = (RoomGroup) this.groups.get(groupPosition);
		return (Room) group.rooms.get(childPosition);
	}

	// **************************** Adders ********************************
	public void addRoom(Room room) {

		String groupId = room.getGroupId();
		RoomGroup group = findGroup(groupId);

		// Add group if it doesn't already exist
		if (group == null) {
			group = new RoomGroup(this, groupId);
			// Groups other than Custom go to the front and Custom goes to the end. The stable sort
			// by users that follows keeps this placement only among groups with equal totals.
			if (groupId.equalsIgnoreCase("Custom") == false) {
				groups.add(0, group);
			} else {
				groups.add(group);
			}

		}

		addRoomToGroup(group, room);
		groups = sortGroupsByUsers(groups);

		notifyDataSetChanged();
	}

	public void removeRoom(Room room) {
		RoomGroup group = findGroup(room.getGroupId());
		if (group != null) {
			// Removal relies on the room's equals. A group left with no rooms stays in the list,
			// and the view is notified even when no group matched.
			group.rooms.remove(room);
		}

		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getRoomAt(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		View childView = view;
		RoomViewHolder holder = null;

		if (view != null) {
			holder = (RoomViewHolder) view.getTag();
		}

		// Any recycled view that carries a RoomViewHolder is reused. That holder caches no views,
		// so the TextView is looked up on each bind.
		if (holder == null || view == null) {
			holder = new RoomViewHolder(this);

			childView = LayoutInflater.from(this.context).inflate(
					R.layout.list_item_room, null);
			childView.setTag(holder);
		}

		if (holder != null) {
			Room room = (Room) ((RoomGroup) groups.get(groupPosition)).rooms
					.get(childPosition);
			int userCount = room.getUserCount();
			// For example, a room named Lobby with 12 users shows as "Lobby (12)".
			String roomText = room.getName() + " (" + userCount + ")";

			TextView roomNameText = ((TextView) childView
					.findViewById(R.id.roomlist_tv_room_item));
			roomNameText.setText(roomText);
		}

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ((RoomGroup) groups.get(groupPosition)).rooms.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupAt(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.list_item_room_group, null);
		}

		// The group total is recomputed from its rooms on every bind, which is the same sum
		// GroupUserCountComparator sorts groups by.
		int userCount = 0;
		RoomGroup group = ((RoomGroup) groups.get(groupPosition));
		for (Iterator iter = group.rooms.iterator(); iter.hasNext();) {
			Room r = (Room) iter.next();
			userCount += r.getUserCount();
		}
		String groupText = group.name + " (" + userCount + ")";
		TextView groupNameText = view.findViewById(R.id.roomlist_tv_room_group);
		groupNameText.setText(groupText);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
