/*
 * UI-thread half of portrait loading, started by PortraitLoaderTask through View.post.
 */
package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

/**
 * Runs through View.post and loads imageUrl into whatever portrait the holder points to at run
 * time.
 */
class PortraitPostTask implements Runnable {
	final PortraitLoaderTask loader;
	final String imageUrl;
	PortraitPostTask(PortraitLoaderTask loader, String imageUrl) {
		this.loader = loader;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {
		Logger.info("ThreadGetJson in MessageUserList", "running in view.post " +  this.getClass());

		// The portrait is read through the loader at run time, so a holder whose portrait changed
		// meanwhile gets the image in its current view.
		ChatApplication.imageCache.loadImage(this.imageUrl, this.loader.holder.portrait,
				70);
	}

}
