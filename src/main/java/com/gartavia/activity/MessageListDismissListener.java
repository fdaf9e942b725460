/*
 * Dialog button handler for the message list that closes the dialog that was clicked and changes
 * nothing else.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

class MessageListDismissListener implements
      DialogInterface.OnClickListener {
   final MessageListActivity activity;

   MessageListDismissListener(MessageListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
