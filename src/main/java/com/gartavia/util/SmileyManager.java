/*
 * Keeps one shared instance that maps each smiley code to its drawable and holds a single regex
 * matching all the codes; replaceSmileys wraps every match in an ImageSpan. init creates the
 * instance on its first call and refreshes its context on every call, and getInstance returns null
 * until then.
 */
package com.gartavia.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.chatforwhatsapp.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The smiley codes that chat text may hold, their icons, and the text with the codes drawn as
 * those icons. init must run before getInstance.
 */
public class SmileyManager {

	private static SmileyManager instance;

	public String[] smileyTexts = { ":)", ":(", ";)", ":D", ":P", ":O", ":*", ":'(", ":|", "<3" };
	private static final int[] ICONS = { R.drawable.smiley_0, R.drawable.smiley_1, R.drawable.smiley_2,
			R.drawable.smiley_3, R.drawable.smiley_4, R.drawable.smiley_5, R.drawable.smiley_6,
			R.drawable.smiley_7, R.drawable.smiley_8, R.drawable.smiley_9 };
	/** code -> drawable id (Integer) */
	public HashMap smileyMap = new HashMap();

	private Context context;
	private final Pattern pattern;

	private SmileyManager() {
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < smileyTexts.length; i++) {
			// ICONS must line up with smileyTexts index by index: smileyTexts[0], ":)", maps to
			// smiley_0.
			smileyMap.put(smileyTexts[i], Integer.valueOf(ICONS[i]));
			// Pattern.quote keeps characters such as ")", "*" and "|" literal, and the quoted
			// codes are joined with "|" into one alternation.
			regex.append(i == 0 ? "" : "|").append(Pattern.quote(smileyTexts[i]));
		}
		pattern = Pattern.compile(regex.toString());
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new SmileyManager();
		}
		// The application context is kept, so the instance outlives the activity passed in.
		instance.context = context.getApplicationContext();
	}

	public static SmileyManager getInstance() {
		return instance;
	}

	public CharSequence replaceSmileys(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			int resId = ((Integer) smileyMap.get(matcher.group())).intValue();
			builder.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
