// Stand-in for the ad library's banner view: there is no ad network here, so it only records
// that an ad was asked for and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdRequest lastRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/**
	 * The real AdView has no such getter; tests read the last request here.
	 */
	public AdRequest getLastRequest() {
		return lastRequest;
	}

	public void destroy() {
		lastRequest = null;
	}
}
