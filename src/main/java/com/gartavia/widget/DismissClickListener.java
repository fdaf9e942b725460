/*
 * A dialog button handler that only closes the dialog it belongs to.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
