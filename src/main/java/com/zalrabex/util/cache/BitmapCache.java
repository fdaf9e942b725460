/*
 * Process-wide singleton that holds one bitmap reference, replaced on each setBitmap call.
 */
package com.zalrabex.util.cache;

import android.graphics.Bitmap;

/**
 * Holds one shared bitmap for the process (MessageAdapter hands it the default portrait).
 */
public enum BitmapCache {
	INSTANCE;

	private Bitmap bitmap;

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
