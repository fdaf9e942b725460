/*
 * Builds the long-press menu for one row of the message list, with the sender's name and the row
 * index as its title and three items below.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.zalrabex.chat.model.Message;

class MessageListContextMenu implements
      android.view.View.OnCreateContextMenuListener {
   final MessageListActivity activity;

   MessageListContextMenu(MessageListActivity activity) {
      this.activity = activity;
   }

   public void onCreateContextMenu(ContextMenu menu, View v,
         ContextMenu.ContextMenuInfo menuInfo) {

      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
      // The row position indexes activity.messages directly, so the adapter's rows must be in that
      // list's order.
      int index = info.position;

      Message message = activity.messages.get(index);

      if (message != null) {
         menu.setHeaderTitle(message.getUserName() + " " + String.valueOf(index));
         // Item ids 0, 1 and 2 identify the chosen action; a null message leaves the menu empty.
         menu.add(0, 0, 0, "Remove");
         menu.add(0, 1, 0, "Chat ");
         menu.add(0, 2, 0, "Send  ");

      }
   }
}
