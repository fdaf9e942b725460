/*
 * Negative-button listener that closes the dialog and ignores which button was pressed.
 */
package com.gartavia.widget;

import android.content.DialogInterface;

/**
 * Negative button of the confirm dialog. It closes without calling the callback.
 */
final class DismissConfirmDialogListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
