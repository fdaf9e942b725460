/*
 * Confirmation callback that, once the user agrees, unlocks the profile's about-me field for
 * editing and records the agreement on the activity.
 */
package com.gartavia.activity;

import android.content.Context;

import com.gartavia.util.CupidUtil;
import com.gartavia.widget.SmileyListener;

class ProfileAgreeCallback implements SmileyListener {

   final ProfileActivity activity;
   Context context;

   public ProfileAgreeCallback(ProfileActivity activity, Context context) {
      this.activity = activity;
      this.context = context;
   }

   @Override
   public void onSmileySelected(String smiley) {
      CupidUtil.enableEditing(this.activity.aboutMeEdit);
      // Setting aboutMeAgreed stops ProfileTouchListener from showing the agreement dialog again.
      this.activity.aboutMeAgreed = true;
   }

}
