/*
 * Switches the private chat partner on a horizontal fling. The fling is measured here, the next or
 * previous entry of ChatApplication.userList is looked up, and the result goes to the activity's
 * switchUser, which ignores null. The list is read at the moment of the fling, so its order fixes
 * which partner comes next.
 */
package com.gartavia.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gartavia.ChatApplication;

import java.util.List;

import sfs2x.client.entities.User;

/**
 * 手势监听事件.
 */
class ChatPrivateUserGestureListener extends GestureDetector.SimpleOnGestureListener {
   final ChatPrivateUserActivity activity;

   ChatPrivateUserGestureListener(ChatPrivateUserActivity activity) {
      this.activity = activity;
   }

   /**
    * Returns the user after the given one in ChatApplication.userList, wrapping from last to
    * first: for [A,B,C], C gives A. Returns null when the list has one entry or the user is
    * absent, and returns the user itself when the list is empty.
    */
   private User nextUser(User user) {
      // Needed because a one-entry list would otherwise wrap to the user itself.
      if (ChatApplication.userList.size() == 1) {
         return null;
      }
      List userList = ChatApplication.userList;

      int len = userList.size();

      if (len > 1) {
         for (int i = 0; i < len; i++) {
            // Lookup uses User.equals, so the current partner must be present in the list for the
            // switch to happen.
            if (user.equals(userList.get(i))) {
               if (i == len - 1) {
                  return (User) userList.get(0);
               }
               return (User) userList.get(i + 1);
            }
         }

         return null;
      }

      return user;
   }

   /**
    * Mirror of nextUser: for [A,B,C], A gives C, with the same null and empty-list results.
    */
   private User previousUser(User user) {
      if (ChatApplication.userList.size() == 1) {
         return null;
      }
      List userList = ChatApplication.userList;

      int len = userList.size();
      if (len > 1) {
         for (int i = 0; i < len; i++) {
            if (user.equals(userList.get(i))) {
               if (i == 0) {
                  return (User) userList.get(len - 1);
               }
               return (User) userList.get(i - 1);
            }
         }

         return null;
      }

      return user;
   }

   /**
    * A horizontal fling of more than 150 px at more than 200 px/s switches partner, right-to-left
    * to the next and left-to-right to the previous. switchUser receives null whenever the lookup
    * returns null.
    */
   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
         float velocityY) {
      // 从右向左滑动
      if ((e1.getX() - e2.getX()) > 150 && Math.abs(velocityX) > 200) {
         // 切换到下一用户
            User next = nextUser(this.activity.user);
            this.activity.switchUser(next);

      }
      // 从左向右滑动
      else if ((e2.getX() - e1.getX()) > 150 && Math.abs(velocityX) > 200) {
         // 切换到上一用户

            User previous = previousUser(this.activity.user);

            this.activity.switchUser(previous);

      }
      // Returning false leaves the fling unconsumed.
      return false;
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
         float distanceY) {
      // Defers to the default, so scrolling is not handled here.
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
