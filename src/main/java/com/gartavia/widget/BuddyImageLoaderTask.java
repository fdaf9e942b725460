package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

/**
 * Runs off the UI thread. It builds the buddy's profile URL and posts the image load onto the
 * portrait view.
 */
class BuddyImageLoaderTask implements Runnable {
	final BuddyListAdapter adapter;
	BuddyViewHolder holder;
	String userName;

	public BuddyImageLoaderTask(BuddyListAdapter adapter, BuddyViewHolder holder, String userName) {
		this.adapter = adapter;
		this.holder = holder;
		this.userName = userName;
	}

	@Override
	public void run() {
		Logger.info("BuddyListAdapter", "running in the thread" + this.getClass());
		if (this.holder.portrait != null) {

			String logoUrl = ChatApplication.getProfileUrl(this.userName);
			Logger.info("BuddyListAdapter", "running in the thread " + logoUrl);
			// Only URLs containing ".jpg" anywhere are loaded. A null URL or any other value
			// leaves the icon as it is.
			if (logoUrl != null && (logoUrl.indexOf(".jpg") > -1)) {
	            this.holder.portrait.post(new BuddyImagePostTask(this, logoUrl));
			}
		}
	}
}
