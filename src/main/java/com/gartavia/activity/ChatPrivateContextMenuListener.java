/*
 * Long-press hook for the private chat's message list. It casts menuInfo to AdapterContextMenuInfo
 * and uses the row position as a direct index into ChatPrivateActivity's messages.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.zalrabex.chat.model.Message;

class ChatPrivateContextMenuListener implements View.OnCreateContextMenuListener {
  final ChatPrivateActivity activity;

  ChatPrivateContextMenuListener(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    int position = info.position;

    Message msg = (Message) activity.messages.get(position);
    if (msg != null) {
    }
  }
}
