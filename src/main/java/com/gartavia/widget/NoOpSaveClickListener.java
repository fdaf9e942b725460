/*
 * A dialog button handler whose click does nothing; the save-profile dialog's No button uses it.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

final class NoOpSaveClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which) {}
}
