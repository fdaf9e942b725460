/*
 * ListView subclass with only the two-argument constructor that layout inflation calls.
 */
package com.gartavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The message list of the chat layouts.
 */
public class ResizeEventListView extends ListView {

	public ResizeEventListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
