/*
 * A dialog button handler that logs the user out. When the flag given at construction is set, it
 * first blanks the stored login password, and it passes the same flag on to CupidUtil.logout.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

import com.gartavia.util.CupidUtil;
import com.gartavia.util.PreferencesHelper;

final class ClearLoginClickListener
  implements DialogInterface.OnClickListener
{
  ClearLoginClickListener(boolean clearLoginOnExit)
  {
    this.clearLoginOnExit = clearLoginOnExit;
  }
  
  final boolean clearLoginOnExit;
  
  public void onClick(DialogInterface dialog, int which)
  {
    if (this.clearLoginOnExit) {
      PreferencesHelper.putString("LastLoginPass", "");
    }
    CupidUtil.logout(this.clearLoginOnExit);
  }
}
