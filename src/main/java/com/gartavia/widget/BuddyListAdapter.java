/*
 * List adapter that splits a list of SmartFox buddies into blocked and unblocked lists and shows
 * one of them at a time, chosen by showBlocked. Each row shows the buddy's name, adds an icon for
 * online buddies, and starts a background BuddyImageLoaderTask to load the portrait into the row's
 * holder. Neither setBuddies nor setShowBlocked notifies the list view, so the caller must do that
 * after either one.
 */
package com.gartavia.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatforwhatsapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.entities.Buddy;

public class BuddyListAdapter extends BaseAdapter {

	private Context context;
	private boolean showBlocked = false;
	private List unblockedBuddies;
	private List blockedBuddies;

	public BuddyListAdapter(Context context, List buddies) {
		this.context = context;
		unblockedBuddies = new ArrayList();
		blockedBuddies = new ArrayList();

		setBuddies(buddies);
	}

	/**
	 * Both lists are cleared first, so each call replaces the contents rather than merging.
	 * buddies must be non-null and hold only Buddy objects, or the cast fails.
	 */
	public void setBuddies(List buddies) {
		unblockedBuddies.clear();
		blockedBuddies.clear();

		for (Iterator it = buddies.iterator(); it.hasNext();) {
			Buddy buddy = (Buddy) it.next();
			if (buddy.isBlocked())
				blockedBuddies.add(buddy);
			else
				unblockedBuddies.add(buddy);
		}
	}

	public void setShowBlocked(boolean showBlocked) {
		this.showBlocked = showBlocked;
	}

	/**
	 * Counts only the list chosen by showBlocked, matching the lists getItem and getView read.
	 */
	public int getCount() {
		if ((showBlocked == true) && (blockedBuddies != null))
			return blockedBuddies.size();
		else if ((showBlocked == false) && (unblockedBuddies != null))
			return unblockedBuddies.size();
		return 0;
	}

	public Object getItem(int position) {
		if (showBlocked == true)
			return blockedBuddies.get(position);
		else
			return unblockedBuddies.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		BuddyViewHolder holder = null;

		// A row is inflated only when there is no view to reuse; its holder is stored as the tag
		// so later binds skip the view lookups.
		if (convertView == null) {
			View view = View.inflate(context, R.layout.list_item_buddy, null);
			ImageView imageView = view.findViewById(R.id.buddylist_imageview_portrait);

			holder = new BuddyViewHolder(this);
			holder.portrait = imageView;
			holder.nameText = view.findViewById(R.id.buddylist_tv_message_sender);
			holder.messageIcon = view.findViewById(R.id.buddylist_imageview_message_email);
			view.setTag(holder);
			result = view;
		} else {
			result = convertView;
			holder = (BuddyViewHolder) convertView.getTag();
			ImageView imageView = holder.portrait;
		}

		if (holder != null) {
			Buddy buddy = null;
			if (showBlocked == true)
				buddy = (Buddy) blockedBuddies.get(position);
			else
				buddy = (Buddy) unblockedBuddies.get(position);

			TextView nameText = holder.nameText;

			Resources res = context.getResources();
			Drawable onlineIcon = res.getDrawable(R.drawable.convo_new_message);

			if (buddy.isOnline()) {
				nameText.setCompoundDrawablesWithIntrinsicBounds(onlineIcon, null, null, null);
			
			} else {
				nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			nameText.setText(buddy.getName());
			// Update thumbimg
			holder.userName = buddy.getName();
			BuddyImageLoaderTask loaderTask = new BuddyImageLoaderTask(this, holder, buddy.getName());
			// A new thread is started on every bind, including binds of reused rows.
			new Thread(loaderTask).start();
			holder.messageIcon.setOnClickListener(new EmptyClickListener(this));
		}

		return result;
	}

}
