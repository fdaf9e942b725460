package com.gartavia.widget;

import android.content.Context;

import com.gartavia.util.PhotoUtil;

/**
 * Every smiley selection opens the photo source dialog, and the smiley value is ignored.
 */
public class ContextCallbackImpl implements SmileyListener{

	Context context;
	
	public ContextCallbackImpl(Context context){
		this.context = context;
	}
	
	@Override
	public void onSmileySelected(String smiley) {
		PhotoUtil.showPhotoSourceDialog(this.context);
	}

}
