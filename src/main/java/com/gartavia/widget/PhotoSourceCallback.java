/*
 * Adapts the smiley picker's callback to the photo picker: the context given at construction is
 * the one the photo source dialog opens on.
 */
package com.gartavia.widget;

import android.content.Context;

import com.gartavia.util.PhotoUtil;

/**
 * Every smiley selection opens the photo source dialog, and the smiley value is ignored.
 */
public class PhotoSourceCallback implements SmileyListener{

	Context context;
	
	public PhotoSourceCallback(Context context){
		this.context = context;
	}
	
	@Override
	public void onSmileySelected(String smiley) {
		PhotoUtil.showPhotoSourceDialog(this.context);
	}

}
