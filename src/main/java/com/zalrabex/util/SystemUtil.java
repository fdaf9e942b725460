/*
 * Static shortcuts over a Context: a short toast and a string resource lookup.
 */
package com.zalrabex.util;

import android.content.Context;
import android.widget.Toast;

public class SystemUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}
}
