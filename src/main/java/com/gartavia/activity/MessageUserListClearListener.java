/*
 * Dialog button handler that empties the activity's message list, clears ChatApplication's store,
 * calls CupidUtil.deleteMessage for the activity and then refreshes the adapter.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;

class MessageUserListClearListener implements
      DialogInterface.OnClickListener {
   final MessageUserListActivity activity;

   MessageUserListClearListener(MessageUserListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      activity.messages.clear();
      ChatApplication.W_clear();
      CupidUtil.deleteMessage(this.activity, "");
      // The adapter is notified last, so the list redraws only after every store has been cleared.
      activity.messageAdapter.notifyDataSetChanged();
   }
}
