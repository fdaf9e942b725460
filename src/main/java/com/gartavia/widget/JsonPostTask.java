package com.gartavia.widget;

import com.gartavia.ChatApplication;
import com.zalrabex.util.Logger;

/**
 * The json field holds the image URL. Runs through View.post and loads into whatever portrait the
 * holder points to at run time.
 */
class JsonPostTask implements Runnable {
	final JsonLoaderTask loader;
	final String json;
	JsonPostTask(JsonLoaderTask loader, String json) {
		this.loader = loader;
		this.json = json;
	}

	@Override
	public void run() {
		Logger.info("ThreadGetJson in MessageUserList", "running in view.post " +  this.getClass());

		ChatApplication.imageCache.loadImage(this.json, this.loader.holder.portrait,
				70);
	}

}
