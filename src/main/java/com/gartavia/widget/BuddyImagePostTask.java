package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

/**
 * Runs on the UI thread through View.post. json holds the image URL, loaded into the holder's
 * portrait unless the row has been bound to another buddy since.
 */
class BuddyImagePostTask implements Runnable {
	final BuddyImageLoaderTask loader;
	final String json;

	BuddyImagePostTask(BuddyImageLoaderTask loader, String json) {
		this.loader = loader;
		this.json = json;
	}

	@Override
	public void run() {
		Logger.info("BuddyListAdapter", "running in view.post " +  this.getClass());
		if (this.loader.userName.equals(this.loader.holder.userName)) {
			ChatApplication.imageCache.loadImage(this.json, this.loader.holder.portrait, 70);
		}
	}

}
