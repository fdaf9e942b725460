/*
 * A dialog button handler that sends an empty string to the SmileyListener given at construction,
 * then closes the dialog that fired it.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class ClearCallbackClickListener
  implements DialogInterface.OnClickListener
{
  ClearCallbackClickListener(SmileyListener callback)
  {
    this.callback = callback;
  }
  
  final SmileyListener callback;
  
  public void onClick(DialogInterface dialog, int which)
  {
    this.callback.onSmileySelected("");
    dialog.dismiss();
  }
}
