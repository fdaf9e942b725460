/*
 * Gesture listener that closes UserListActivity on a quick horizontal fling in either direction
 * and leaves all other gestures unhandled.
 */
package com.gartavia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class UserListSwipeListener extends GestureDetector.SimpleOnGestureListener {
	final UserListActivity activity;
	UserListSwipeListener(UserListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// a horizontal swipe in either direction closes the list
		if (e1.getX() - e2.getX() > 150.0F
				&& Math.abs(velocityX) > 200.0F) {
			// Example: a fling from x=400 to x=200 at -300 px/s travels 200 (more than 150) at
			// speed 300 (more than 200), so the activity finishes; a 100 px fling does not.
			activity.finish();
		} else if (e2.getX() - e1.getX() > 150.0F
				&& Math.abs(velocityX) > 200.0F) {
			activity.finish();
		}
		// Returning false reports the fling as unhandled, even when the activity was finished.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
