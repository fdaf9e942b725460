/*
 * Background step of portrait loading: reads the holder's portrait, asks for the profile URL of
 * the captured user, then hands that URL and itself to a PortraitPostTask, which the portrait view
 * runs on its UI thread.
 */
package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

/**
 * Runs off the UI thread to build the profile URL, then posts the image load onto the portrait
 * view. Does nothing if the holder has no portrait.
 */
class PortraitLoaderTask implements Runnable {
	final MessageUserListAdapter adapter;
	MessageUserViewHolder holder;
	String userName;

	public PortraitLoaderTask(MessageUserListAdapter adapter, MessageUserViewHolder holder, String userName) {
		this.adapter = adapter;
		this.holder = holder;
		this.userName = userName;
	}

	@Override
	public void run() {
		Logger.info("ThreadGetJson in MessageUserList", "running in the thread" + this.getClass());
		if (this.holder.portrait != null) {

			String logoUrl = ChatApplication.getProfileUrl(this.userName);
			Logger.info("ThreadGetJson in MessageUserList", "running in the thread " + logoUrl);
			// The post task keeps this loader, so it reads holder.portrait again when it runs.
			this.holder.portrait.post(new PortraitPostTask(this, logoUrl));
		}
	}
}
