/*
 * Loads pictures by URL into ImageViews: displayImage answers from the memory cache on the calling
 * thread, or shows the placeholder and starts a thread whose load tries the scaled file, the
 * downloaded file, then the network, and posts the result to the main thread. Limits and defaults
 * start at zero until their setters run.
 */
package com.zalrabex.util.cache.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalrabex.util.Logger;
import com.zalrabex.util.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows pictures from the net in ImageViews. A view shows the default image until its picture
 * arrives, and keeps it when the picture can't be had. Pictures are downloaded off the UI thread
 * and kept in a memory cache (scaled to the size asked for) and in two folders of the app's cache
 * folder: the downloaded pictures, and the scaled ones. Each cache is kept within the size set.
 */
public class ImageLoader {

	private final File fileDir;
	private final File thumbDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// the picture each view waits for, so that a recycled row shows only its last one
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Access order (third argument true) makes iteration run from least to most recently used, as
	 * the eviction in load needs.
	 */
	private final LinkedHashMap<String, Bitmap> memory = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
	private long memoryLimit, fileLimit, thumbLimit;
	private int defaultResId, defaultSize;

	public ImageLoader(Context context, String folderName) {
		fileDir = new File(context.getCacheDir(), folderName);
		thumbDir = new File(context.getCacheDir(), folderName + "_thumbs");
	}

	public void setDefaults(int resId, int size) {
		defaultResId = resId;
		defaultSize = size;
	}

	public void setFileCacheSize(long fileBytes, long thumbBytes) {
		fileLimit = fileBytes;
		thumbLimit = thumbBytes;
	}

	public void setMemoryCacheSize(long bytes) {
		memoryLimit = bytes;
	}

	public void loadImage(String url, ImageView view, int size) {
		displayImage(url, view, size, defaultResId);
	}

	public void displayImage(final String url, final ImageView view, int size, int resId) {
		final int side = size > 0 ? size : defaultSize;
		final String key = side + ":" + url;
		// Recorded before the cache check, so only a view's newest request may set its picture.
		views.put(view, key);
		Bitmap bitmap;
		synchronized (memory) {
			bitmap = memory.get(key);
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(resId);
		new Thread(new Runnable() {
			public void run() {
				final Bitmap loaded = load(url, side, key);
				handler.post(new Runnable() {
					public void run() {
						// A failed load keeps the placeholder; a view since reassigned to another
						// key ignores this result.
						if (loaded != null && key.equals(views.get(view))) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}

	private Bitmap load(String url, int size, String key) {
		String name = url.replaceAll("[^A-Za-z0-9._-]", "_");
		File thumb = new File(thumbDir, size + "_" + name);
		Bitmap bitmap = thumb.isFile() ? BitmapFactory.decodeFile(thumb.getPath()) : null;
		if (bitmap == null) {
			File file = new File(fileDir, name);
			Bitmap full = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
			if (full == null) {
				full = NetUtil.downloadBitmap(url);
				if (full == null) {
					return null;
				}
				// The full download is kept so a later request at another size needs no network.
				save(full, file, fileLimit);
			}
			bitmap = scale(full, size);
			save(bitmap, thumb, thumbLimit);
		}
		synchronized (memory) {
			memory.put(key, bitmap);
			// The total is recomputed over every entry on each put, then trimmed to memoryLimit.
			long total = 0;
			for (Bitmap b : memory.values()) {
				total += b.getByteCount();
			}
			// least recently used first
			Iterator<Bitmap> it = memory.values().iterator();
			while (total > memoryLimit && it.hasNext()) {
				total -= it.next().getByteCount();
				it.remove();
			}
		}
		return bitmap;
	}

	private static Bitmap scale(Bitmap bitmap, int size) {
		// Caps the longest side at size keeping aspect ratio: 200x100 at size 70 gives 70x35;
		// smaller pictures return unchanged.
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest <= size) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * size / longest),
				Math.max(1, bitmap.getHeight() * size / longest), true);
	}

	/** Writes the picture, then drops the oldest files of its folder past the limit. */
	private static synchronized void save(Bitmap bitmap, File file, long limit) {
		// Static synchronized, so writes and trims from all threads and loaders run one at a time.
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException ex) {
			Logger.error("ImageLoader", "can't cache " + file + ": " + ex.getMessage());
		}
		File[] files = file.getParentFile().listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		long total = 0;
		// With limit 100 and files of 60, 50 and 30 bytes, newest first, totals run 60, 110, 140,
		// so only the 60-byte file stays.
		for (File f : files) {
			total += f.length();
			if (total > limit) {
				f.delete();
			}
		}
	}
}
