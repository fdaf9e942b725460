/*
 * Gives static access to SmileyManager's smiley codes and icon map, both taken from its singleton.
 * getSmileyIcons keeps the first non-null map and returns it on later calls.
 */
package com.gartavia.widget;

import android.content.Context;

import com.gartavia.util.SmileyManager;

import java.util.HashMap;

public class SmileyTable {

	/**
	 * Read once when the class is first loaded, so SmileyManager must be ready by then.
	 */
	public static String[] smileyCodes = SmileyManager.getInstance().smileyTexts;
	private static HashMap smileyIcons = null;
	
	public static HashMap getSmileyIcons(final Context context) {
		if(smileyIcons!=null)
			return smileyIcons;
		
		smileyIcons = SmileyManager.getInstance().smileyMap;
		
		return smileyIcons;
	}
}
