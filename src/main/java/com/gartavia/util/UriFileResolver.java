/*
 * Turns a picked image's uri into a File, directly for file: uris and through a media-store query
 * otherwise.
 */
package com.gartavia.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the file behind a picked image: a file: uri names it, a content: uri gives it in the
 * media store's data column. Null when there is none.
 */
public class UriFileResolver {

	public static File resolveFile(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return new File(uri.getPath());
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor or an empty result leaves path null, so the method returns null; only the
		// first row is read.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path == null ? null : new File(path);
	}
}
