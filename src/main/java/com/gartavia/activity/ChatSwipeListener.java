/*
 * Turns a mostly horizontal fling into navigation from ChatActivity. A right-to-left fling opens
 * the message user list, and a left-to-right fling opens the user list. Every handler here returns
 * false, so no gesture is reported as consumed.
 */
package com.gartavia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartavia.util.CupidUtil;

class ChatSwipeListener extends GestureDetector.SimpleOnGestureListener {
  final ChatActivity activity;

  ChatSwipeListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return super.onScroll(e1, e2, distanceX, distanceY);
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // A fling counts only if its vertical drift is at most 50 px, its horizontal travel is over
    // 150 px and its horizontal speed is over 200 px/s. For example, a 200 px leftward move at 300
    // px/s with 20 px drift opens the message user list.
    if (Math.abs(e1.getY() - e2.getY()) > 50)
      return false;
    if (e1.getX() - e2.getX() > 150 && Math.abs(velocityX) > 200) {

      CupidUtil.startMessageUserList(activity);

    } else if (e2.getX() - e1.getX() > 150 && Math.abs(velocityX) > 200) {

      CupidUtil.startUserList(activity);
    }
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public void onShowPress(MotionEvent e) {

  }
}
