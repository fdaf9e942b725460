/*
 * Dismisses the dialog it belongs to, whichever button was pressed. It does nothing else.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final ChatPrivateActivity activity;

  DismissDialogListener(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
