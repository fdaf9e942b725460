/*
 * Backs a two-group expandable list: group 0 shows messages and any other group shows buddies,
 * both read from static lists that every instance shares. initGroups must run first, because it
 * creates the two titles and the empty lists that every count and lookup reads. setData,
 * setMessageList and setBuddyList then replace those lists and notify the view. getChildView picks
 * a layout by group, reuses a recycled row only when its holder type matches, and starts one
 * PortraitLoaderTask thread per bound row to fill the portrait.
 */
package com.gartavia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import sfs2x.client.entities.Buddy;

public class MessageUserListAdapter extends BaseExpandableListAdapter {
	final Context context;
	/**
	 * Static, so a list set through any instance is what every instance displays.
	 */
	public static List<Buddy> buddyList;
    public static List<Message> messageList;
    public static List groupTitles;
    
	public MessageUserListAdapter(Context context) {
		this.context = context;
	}

	public String getGroupTitle(int groupPosition) {
	        return (String) groupTitles.get(groupPosition);
	 }

	 /**
	  * The group position selects the list: 0 reads messageList and returns the Message's
	  * toString, and any other position reads buddyList and returns the buddy's name.
	  */
	 public String getChildItem(int groupPosition, int childPosition) {
		 if(groupPosition == 0) {
			 return messageList.get(childPosition).toString();
		 }
		 else {
			 return buddyList.get(childPosition).getName();		 
		 }
	}
	 
	/**
	 * Titles are added in a fixed order, messages then online friends, so title indexes match the
	 * group numbers that getChildItem and getChildView branch on.
	 */
	public void initGroups() {
		   groupTitles = new ArrayList();
		   groupTitles.add(context.getString(R.string.strMessage));
		   groupTitles.add(context.getString(R.string.strFriendsOnline));
		   
		   messageList = new ArrayList();
		   buddyList = new ArrayList();		   
	}

	public void setBuddyList(List buddyList) {
		MessageUserListAdapter.buddyList = buddyList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Messages are set before buddies, and each setter notifies the view, so one call refreshes
	 * the list twice.
	 */
	public void setData(List aMessageList, List aBuddyList) {
		setMessageList(aMessageList);
		setBuddyList(aBuddyList);
		Logger.debug("MessageUserListAdapter", "message total is: " + messageList.size());
		
	}

	public void setMessageList(List messageList) {
		MessageUserListAdapter.messageList = messageList;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  getChildItem(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only the child position is used, so children in the two groups share ids.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		View childView = view;
		MessageUserViewHolder holder = null;
		int itemtype = groupPosition; //0 for message, 1 for buddy 
		
		if (view != null) {
			holder = (MessageUserViewHolder) view.getTag();
		}

		// A recycled row is reused only if its tag is a holder of the same type. For example, a
		// message row offered for a buddy child gets a fresh list_item_user inflate, because the
		// two layouts hold different view ids.
		if (holder == null || view == null || holder.type != itemtype) {
			holder = new MessageUserViewHolder(this);
			if(groupPosition == 0) {
				childView = LayoutInflater.from(this.context).inflate(R.layout.list_item_message, null);
				holder.type = 0;
				childView.setTag(holder);
			}
			else {
				childView = LayoutInflater.from(this.context).inflate(R.layout.list_item_user, null);
				holder.type = 1;
				childView.setTag(holder);
			}
		}

		if(holder.type == 0) {
			Message message = messageList.get(childPosition);
			String msgText = getChildItem(groupPosition, childPosition).toString();
			
			TextView msgSender = childView.findViewById(R.id.messagelist_tv_messagelist_sender);
			msgSender.setText(message.getUserName());

			TextView msgDescription = (TextView) childView
			.findViewById(R.id.messagelist_tv_msg);
			msgDescription.setText(message.getMessage());

			TextView msgTotal = (TextView) childView
			.findViewById(R.id.messagelist_tv_total);
			msgTotal.setText(String.valueOf(message.getTotal()));

			// The portrait is looked up on every bind, so a reused holder points at this row's
			// image view before the loader thread gets it.
			holder.portrait = (ImageView) childView
					.findViewById(R.id.messagelist_imageview_portrait);
			
			// get image through thread 
			String userName = message.getUserName();
			// Each bind starts a new thread, and the task gets the holder and the sender name so
			// it can target this row's portrait.
			PortraitLoaderTask loaderTask = new PortraitLoaderTask(this, holder, message.getUserName());
			new Thread(loaderTask).start();
			holder.portrait.setOnClickListener(new OpenProfileClickListener(this, userName));
		}
		else {
			// Any exception while binding a buddy row is printed and not rethrown, and the partly
			// bound row is still returned.
			try {
				Buddy buddy = buddyList.get(childPosition);
				String userName = getChildItem(groupPosition, childPosition).toString();

				TextView nameText = childView.findViewById(R.id.userlist_tv_user_item);
				nameText.setText(userName);

				// get image through Thread
				
				Drawable onlineIcon = context.getResources().getDrawable( R.drawable.convo_new_message);  
				TextView descText = childView.findViewById(R.id.userlist_tv_user_description);
				holder.portrait = (ImageView) childView
						.findViewById(R.id.userlist_imageview_sender);
				// For a null buddy no loader starts, and the description and name icon keep
				// whatever the recycled view last showed.
				if(buddy != null) {
					PortraitLoaderTask loaderTask = new PortraitLoaderTask(this, holder, buddy.getName());
					new Thread(loaderTask).start();
					
					// Online buddies get the convo_new_message drawable left of the name. Offline
					// ones clear it, so a recycled row does not carry it over.
					if (buddy.isOnline()) {
						descText.setText("Online");
						nameText.setCompoundDrawablesWithIntrinsicBounds( onlineIcon, null, null, null);
					} else {
						descText.setText("Offline");
						nameText.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return childView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Group 0 counts messages and every other group counts buddies, matching the branch in
		// getChildItem.
		if(groupPosition == 0) {
			return messageList.size();
		}
		else {
			return buddyList.size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupTitle(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// This is two after initGroups. Before that groupTitles is null.
		return groupTitles.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

		 // Group rows are reused as they are, since only the title text changes per bind.
		 if (view == null) {    
			 view = LayoutInflater.from(this.context).inflate(R.layout.list_item_message_group, null); 
		 }
		 
		TextView nameText = view.findViewById(R.id.userlist_tv_message_group_title);
		nameText.setText(getGroupTitle(groupPosition));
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
