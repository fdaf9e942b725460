/*
 * Sends POST requests over HttpURLConnection and reads the whole answer as text. postImage builds
 * a multipart body in memory and hands it to post, which CupidUtil.postForm also uses for its
 * forms.
 */
package com.gartavia.util;

import android.graphics.Bitmap;

import com.zalrabex.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP POSTs; they block, so callers run them off the UI thread.
 */
public class HttpUtils {

	/**
	 * Uploads the picture as a JPEG file (multipart field "file") with the user name (field
	 * "username"). Returns the image host's answer, "success:<file name>" or "error:<reason>",
	 * or null when it can't be reached.
	 */
	public static String postImage(String url, String username, Bitmap bitmap) {
		try {
			// Time-based, so each upload uses a fresh boundary.
			String boundary = "----upload" + System.currentTimeMillis();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			body.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"username\"\r\n\r\n"
					+ username + "\r\n"
					+ "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + username + ".jpg\"\r\n"
					+ "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			// The JPEG bytes, at quality 90, go straight into the body between the file part's
			// headers and the closing boundary.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, body);
			// The leading CRLF ends the file data, and the trailing "--" marks the last part.
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
		} catch (Exception ex) {
			Logger.error("HttpUtils", "postImage failed: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Posts the body and returns the answer's text (trimmed), also for an error status, or null
	 * when the server can't be reached.
	 */
	static String post(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Statuses of 400 and above are read from the error stream, so the caller gets the
			// server's error text too; that stream can be null, which the checks below allow for.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while (in != null && (n = in.read(buf)) > 0) {
				answer.write(buf, 0, n);
			}
			if (in != null) in.close();
			return answer.toString("UTF-8").trim();
		} catch (Exception ex) {
			Logger.error("HttpUtils", "POST " + url + " failed: " + ex.getMessage());
			return null;
		} finally {
			// Runs on success and on failure alike, so the connection is always released.
			if (conn != null) conn.disconnect();
		}
	}
}
