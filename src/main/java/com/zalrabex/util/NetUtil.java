/*
 * Blocking HTTP GET helpers: httpGet and downloadBitmap both read the whole body through one
 * private get, which returns null on any non-200 answer or exception, and then turn the bytes into
 * text or a decoded picture.
 */
package com.zalrabex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GETs. Both block, so callers run them off the UI thread.
 */
public class NetUtil {

	/**
	 * Returns the body of a 200 answer as UTF-8 text, or null for any other answer or failure.
	 */
	public static String httpGet(String url) {
		byte[] body = get(url);
		return body == null ? null : new String(body, java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Returns the picture at url, or null when there is none (not 200, not an image, or a failure).
	 */
	public static Bitmap downloadBitmap(String url) {
		byte[] body = get(url);
		// decodeByteArray itself returns null when the bytes are not a picture.
		return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
	}

	private static byte[] get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both connect and read give up after ten seconds, so a stalled server yields null
			// rather than holding the calling thread.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.debug("NetUtil", "GET " + url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception ex) {
			Logger.error("NetUtil", "GET " + url + " failed: " + ex.getMessage());
			return null;
		} finally {
			// Runs on every path, including the non-200 return.
			if (conn != null) conn.disconnect();
		}
	}
}
