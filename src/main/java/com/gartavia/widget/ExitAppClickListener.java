/*
 * A dialog button handler that exits the whole app through ChatApplication, whichever dialog or
 * button fired it.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

import com.gartavia.ChatApplication;

final class ExitAppClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    ChatApplication.exitApp();
  }
}
