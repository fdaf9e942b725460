/*
 * Forwards a click on any view it is attached to to ChatActivity.sendMessage, whichever view was
 * clicked.
 */
package com.gartavia.activity;

import android.view.View;

class ChatActivityClickListener implements View.OnClickListener {
  final ChatActivity activity;

  ChatActivityClickListener(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.sendMessage();
  }
}
