/*
 * ScrollView that passes each touch event to gestureDetector before normal dispatch and always
 * reports the event as handled. No constructor sets gestureDetector, so it must be assigned before
 * the first touch arrives.
 */
package com.gartavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FriendlyScrollView extends ScrollView {
	
	GestureDetector gestureDetector;
	
	public FriendlyScrollView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public FriendlyScrollView(Context context, AttributeSet attrs,int defStyle){
		super(context ,attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        // Returning true whatever super returns keeps this view receiving the rest of each
        // gesture.
        return true;
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent has already given the event to the gesture detector.
        return super.onTouchEvent(ev);
    }
}
