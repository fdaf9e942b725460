/*
 * A dialog button handler that counts confirmed exits in preferences and then either exits the app
 * or, on some counts, shows the rate dialog instead.
 */
package com.gartavia.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.gartavia.ChatApplication;
import com.gartavia.util.PreferencesHelper;

final class ExitClickListener
  implements DialogInterface.OnClickListener
{
  ExitClickListener(Context context)
  {
    this.context = context;
  }

  final Context context;

  public void onClick(DialogInterface dialog, int which)
  {
    int count = PreferencesHelper.getInt("ExitCount", 0);
    count++;
    PreferencesHelper.putInt("ExitCount", count);
    // The count is saved before the check. Only the third, fourth and fifth confirmed exits show
    // the rate prompt: count 3 opens it, while counts 1, 2 and 6 or more exit directly.
    if ((count != 3) && (count != 4) && (count != 5)) {
      ChatApplication.exitApp();
      return ;
    }
    DialogHelper.showRateDialog(this.context);
  }
}
