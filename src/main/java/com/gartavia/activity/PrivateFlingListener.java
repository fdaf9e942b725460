/*
 * Turns horizontal swipes in the private chat into a switch to the neighbouring buddy in the
 * shared ChatApplication.W_Friends list. onFling checks the swipe's distance and speed, finds the
 * next or previous buddy with wrap-around, and hands the result, which may be null, to
 * activity.selectBuddy. The other gesture callbacks do nothing or defer to the base class.
 */
package com.gartavia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartavia.ChatApplication;

import java.util.List;

import sfs2x.client.entities.Buddy;

class PrivateFlingListener extends GestureDetector.SimpleOnGestureListener {
    final ChatPrivateActivity activity;

    PrivateFlingListener(ChatPrivateActivity chatPrivateActivity) {
        this.activity = chatPrivateActivity;
    }

    // Returns the buddy after the given one (wrapping around), null if there is none;
    // an empty list leaves the given buddy unchanged.
    private Buddy findNextBuddy(Buddy buddy) {
        Buddy nextBuddy = buddy;
        // With a single friend there is no other buddy to move to, so null is returned even when
        // that friend is the current one.
        if (ChatApplication.W_Friends.size() == 1) {
            return null;

        } else {
            List<Buddy> list = ChatApplication.W_Friends;
            int size = list.size();
            if (size > 1) {
                // Reset to null so that a buddy missing from the list yields null rather than
                // itself; equals decides the match.
                nextBuddy = null;
                for (int i = 0; i < size; i++) {
                    Buddy b = list.get(i);

                    if (buddy.equals(b)) {
                        if (i == size - 1) {
                            // Wrap-around: with three friends, the current buddy at index 2 leads
                            // to index 0.
                            nextBuddy = list.get(0);

                        } else {
                            nextBuddy = list.get(i + 1);
                        }

                        break;
                    }

                }

            }

        }

        return nextBuddy;
    }

    // Returns the buddy before the given one (wrapping around), null if there is none;
    // an empty list leaves the given buddy unchanged.
    private Buddy findPreviousBuddy(Buddy buddy) {
        Buddy preBuddy = buddy;
        if (ChatApplication.W_Friends.size() == 1) {
            return null;

        } else {
            List<Buddy> list = ChatApplication.W_Friends;
            int size = list.size();
            if (size > 1) {
                // Reset to null so that a buddy missing from the list yields null rather than
                // itself.
                preBuddy = null;
                for (int i = 0; i < size; i++) {
                    Buddy b = list.get(i);

                    if (buddy.equals(b)) {
                        if (i == 0) {
                            // Wrap-around backwards: with three friends, index 0 leads to index 2.
                            preBuddy = list.get(size - 1);

                        } else {
                            preBuddy = list.get(i - 1);
                        }

                        break;
                    }

                }

            }

        }

        return preBuddy;

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // e1 is the down event and e2 the up event, so a positive e1.x - e2.x is a right-to-left
        // swipe. It must cover over 150 pixels at more than 200 pixels per second in either sign.
        // For example, from x=400 to x=200 at velocityX -800 selects the next buddy.
        if (((e1.getX() - e2.getX()) > 150) && (Math.abs(velocityX) > 200)) {
            Buddy nextBuddy = this.findNextBuddy(activity.buddy);
            activity.selectBuddy(nextBuddy);

        } else if (((e2.getX() - e1.getX()) > 150)
                && (Math.abs(velocityX) > 200)) {
            Buddy preBuddy = this.findPreviousBuddy(activity.buddy);
            activity.selectBuddy(preBuddy);

        }

        // False is returned even when a buddy was selected, so the fling is never reported as
        // consumed.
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
