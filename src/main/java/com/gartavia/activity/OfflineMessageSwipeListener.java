package com.gartavia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartavia.ChatApplication;

import java.util.List;

import sfs2x.client.entities.Buddy;

/**
 * Swipes move the offline-message screen to the next or previous buddy in
 * ChatApplication.W_Friends, wrapping around at both ends.
 */
class OfflineMessageSwipeListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Returns null when the list holds a single buddy or when buddy is not in it. With three
	 * buddies, the last one leads back to the first.
	 */
	private Buddy nextBuddy(Buddy buddy) {

		if (ChatApplication.W_Friends.size() == 1) {
			return null;
		}

		List buddyList = ChatApplication.W_Friends;

		int buddyListSize = buddyList.size();

		if (buddyListSize > 1) {
			for (int i = 0; i < buddyListSize; i++) {
				if (buddy.equals(buddyList.get(i))) {
					if (i == buddyListSize - 1) {
						return (Buddy) buddyList.get(0);
					} else {
						return (Buddy) buddyList.get(i + 1);
					}
				}
			}
			return null;
		}
		// empty list: keep the current buddy
		return buddy;
	}

	/**
	 * Mirror of nextBuddy: the first buddy leads to the last. A single buddy, or a buddy not in
	 * the list, gives null.
	 */
	private Buddy previousBuddy(Buddy buddy) {
		if (ChatApplication.W_Friends.size() == 1) {
			return null;
		}

		List buddyList =ChatApplication.W_Friends;

		int buddyListSize = buddyList.size();

		if (buddyListSize > 1) {
			for (int i = 0; i < buddyListSize; i++) {
				if (buddy.equals(buddyList.get(i))) {
					if (i == 0) {
						return (Buddy) buddyList.get(buddyListSize - 1);
					} else {
						return (Buddy) buddyList.get(i - 1);
					}

				}
			}
			return null;
		}
		// empty list: keep the current buddy
		return buddy;
	}

	final ChatPrivateOfflineMessageActivity activity;

	OfflineMessageSwipeListener(ChatPrivateOfflineMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// right to left swipe
		if (e1.getX() - e2.getX() > 150 && Math.abs(velocityX) > 200) {
			Buddy buddy = nextBuddy(activity.buddy);
			activity.selectBuddy(buddy);

		}
		// left to right swipe
		else if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 200) {

			Buddy buddy = previousBuddy(activity.buddy);
			activity.selectBuddy(buddy);

		}

		// Returns false even after switching buddies, so the fling is never reported as consumed.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent ev) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
