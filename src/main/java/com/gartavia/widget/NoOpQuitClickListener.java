/*
 * A dialog button handler whose click does nothing; the quit dialog's No button uses it.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class NoOpQuitClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which) {}
}
