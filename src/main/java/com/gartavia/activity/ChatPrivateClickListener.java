/*
 * Forwards a click on any view it is attached to to ChatPrivateActivity.sendMessage, whichever
 * view was clicked.
 */
package com.gartavia.activity;

import android.view.View;

class ChatPrivateClickListener implements View.OnClickListener {
  final ChatPrivateActivity activity;

  ChatPrivateClickListener(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.sendMessage();
  }
}
