/*
 * Gesture callbacks for the message user list that close the activity on a horizontal fling in
 * either direction.
 */
package com.gartavia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MessageUserListGestureListener extends
      GestureDetector.SimpleOnGestureListener {
   final MessageUserListActivity activity;

   MessageUserListGestureListener(MessageUserListActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
         float velocityY) {
      // A fling counts when the pointer travels more than 150 pixels left or right at a horizontal
      // speed above 200; for example, x 400 to x 200 at velocity -900 finishes the activity.
      if ((e1.getX() - e2.getX()) > 150 && Math.abs(velocityX) > 200) {
         activity.finish();
      } else if ((e2.getX() - e1.getX()) > 150 && Math.abs(velocityX) > 200) {
         activity.finish();

      }
      // Returning false reports the fling as not handled, even when the activity was finished.
      return false;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
         float distanceY) {
      return super.onScroll(e1, e2, distanceX, distanceY);
   }

   @Override
   public boolean onSingleTapUp(MotionEvent e) {
      return false;
   }

   @Override
   public void onLongPress(MotionEvent e) {
   }

   @Override
   public void onShowPress(MotionEvent e) {
   }
}
