/*
 * A dialog button handler that calls CupidUtil.openMarketPage with the context given at
 * construction. Unlike the rate dialog's No button, it doesn't exit the app.
 */
package com.gartavia.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.gartavia.util.CupidUtil;

final class RateClickListener
  implements DialogInterface.OnClickListener
{
  RateClickListener(Context context)
  {
    this.context = context;
  }
  
  final Context context;
  
  public void onClick(DialogInterface dialog, int which)
  {
    CupidUtil.openMarketPage(this.context);
  }
}
