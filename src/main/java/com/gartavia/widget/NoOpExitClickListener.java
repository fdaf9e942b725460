/*
 * A dialog button handler whose click does nothing; the exit confirmation's No button uses it.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class NoOpExitClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which) {}
}
