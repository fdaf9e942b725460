/*
 * Builds the long-press menu for a row of ChatActivity's message list. It looks up the row's
 * Message by adapter position and uses its user name as the header. It then adds items with ids 0
 * to 4 in this order: Add Friend, View Profile, Block, Chat, Report.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.zalrabex.chat.model.Message;

class ChatContextMenuListener implements View.OnCreateContextMenuListener {
  final ChatActivity activity;

  ChatContextMenuListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    int position = info.position;

    // The position indexes activity.messages directly, so the list and the adapter must keep the
    // same order.
    Message msg = (Message) activity.messages.get(position);
    if (msg != null) {
      menu.setHeaderTitle(msg.getUserName());

      menu.add(0, 0, 0, "Add Friend");
      menu.add(0, 1, 0, "View Profile");
      menu.add(0, 2, 0, "Block ");
      menu.add(0, 3, 0, "Chat ");
      menu.add(0, 4, 0, "Report ");
    }
  }
}
