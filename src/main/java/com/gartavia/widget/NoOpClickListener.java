/*
 * A dialog button handler whose click does nothing; the logout dialog's No button uses it.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which) {}
}
