package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

/**
 * Runs on the UI thread through View.post. imageUrl is loaded into the holder's
 * portrait unless the row has been bound to another buddy since.
 */
class BuddyImagePostTask implements Runnable {
	final BuddyImageLoaderTask loader;
	final String imageUrl;

	BuddyImagePostTask(BuddyImageLoaderTask loader, String imageUrl) {
		this.loader = loader;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		Logger.info("BuddyListAdapter", "running in view.post " +  this.getClass());
		if (this.loader.userName.equals(this.loader.holder.userName)) {
			ChatApplication.imageCache.loadImage(this.imageUrl, this.loader.holder.portrait, 70);
		}
	}

}
