/*
 * Dialog button handler that empties the activity's message list, marks all messages read in
 * ChatApplication, then tells the adapter to redraw.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

import com.gartavia.ChatApplication;

class MessageListClearListener implements
      DialogInterface.OnClickListener {
   final MessageListActivity activity;

   MessageListClearListener(MessageListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      // The list is cleared before notifyDataSetChanged, so the adapter redraws an empty list.
      this.activity.messages.clear();
      ChatApplication.W_markAllRead();
      this.activity.messageAdapter.notifyDataSetChanged();
   }
}
