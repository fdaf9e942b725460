/*
 * Adapter over the smiley codes in SmileyTable that shows each code's icon resource from the
 * shared icon map. SmileyManager.init runs before SmileyTable is first used here, because
 * SmileyTable's static code field reads SmileyManager.getInstance() when that class is first
 * loaded.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chatforwhatsapp.R;
import com.gartavia.util.SmileyManager;

import java.util.HashMap;

public class SmileyAdapter extends BaseAdapter {

	private String[] smileyCodes;
	private HashMap smileyIcons;
	private Context context;

	public SmileyAdapter(Context context) {
		SmileyManager.init(context);
		this.context = context;
		smileyCodes = SmileyTable.smileyCodes;
		smileyIcons = SmileyTable.getSmileyIcons(context);
	}

	public int getCount() {
		return smileyCodes == null ? 0 : smileyCodes.length;
	}

	public Object getItem(int position) {
		// Returns the position itself; callers look up the code from SmileyTable.smileyCodes by
		// position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item_smiley, null);
			view = convertView.findViewById(R.id.smiley_imageview_iv);
			// The ImageView itself is the tag, so reused rows skip findViewById.
			convertView.setTag(view);
		} else {
			view = (ImageView) convertView.getTag();
		}

		// If the code has no icon entry, the image view is left as it was.
		if (smileyIcons.containsKey(SmileyTable.smileyCodes[position])) {
			view.setImageResource(((Integer) smileyIcons.get(SmileyTable.smileyCodes[position])).intValue());
		}

		return convertView;
	}

}
