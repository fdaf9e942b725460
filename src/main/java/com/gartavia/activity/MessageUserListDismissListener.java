/*
 * Dialog button handler for the message user list that closes the dialog that was clicked and
 * changes nothing else.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class MessageUserListDismissListener implements
      DialogInterface.OnClickListener {
   final MessageUserListActivity activity;

   MessageUserListDismissListener(MessageUserListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
