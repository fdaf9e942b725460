/*
 * Touch listener that shows a confirm dialog on each press while the about-me agreement has not
 * been given; the dialog's callback records the agreement.
 */
package com.gartavia.activity;

import android.view.MotionEvent;
import android.view.View;

import com.chatforwhatsapp.R;
import com.gartavia.widget.DialogHelper;

class ProfileTouchListener implements View.OnTouchListener {
   final ProfileActivity activity;

   ProfileTouchListener(ProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      // ACTION_MASK removes the pointer index bits, so only the first finger's press matches
      // ACTION_DOWN; later fingers report ACTION_POINTER_DOWN.
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:

         // The agreement dialog appears on every touch-down until aboutMeAgreed is set by
         // ProfileAgreeCallback.
         if (!this.activity.aboutMeAgreed) {

            // The activity is passed twice: once as the profile screen and once as its Context.
            ProfileAgreeCallback listener = new ProfileAgreeCallback(
                  this.activity, this.activity);
            DialogHelper.showConfirmDialog(this.activity, R.string.IAgreeTitle,
                  R.string.IAgree_aboutme, R.string.IAgree,
                  R.string.title_cancel, listener);
         }
         break;
      }
      // Returning false leaves the touch unconsumed, so the view still handles it normally.
      return false;
   }

}
