package com.gartavia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;

final class LogoutClickListener
  implements DialogInterface.OnClickListener
{
  LogoutClickListener(Context context)
  {
    this.context = context;
  }
  
  final Context context;
  
  /**
   * Auto-login is turned off, and login reopens with the stored name and password. The context is
   * cast to Activity and finished, so it must be one.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    ChatApplication.autoLoginEnabled = false;
    CupidUtil.openLogin(this.context, ChatApplication.loginName, 
      ChatApplication.loginPassword, false);
    ((Activity)this.context).finish();
  }
}
