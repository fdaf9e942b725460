/*
 * Click handler on the login screen that passes its activity and a fixed "Forget Password " string
 * to CupidUtil.openForgetPassword.
 */
package com.gartavia.activity;

import android.view.View;

import com.gartavia.util.CupidUtil;

class LoginForgetPasswordListener implements View.OnClickListener {
   final LoginActivity activity;

   LoginForgetPasswordListener(LoginActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      CupidUtil.openForgetPassword(this.activity, "Forget Password ");
   }
}
