/*
 * Appends each chosen smiley string to the end of ChatPrivateActivity's message input, keeping any
 * text typed before it.
 */
package com.gartavia.activity;

import com.gartavia.widget.SmileyListener;

class ChatPrivateOutputAppender implements SmileyListener {
  final ChatPrivateActivity activity;

  ChatPrivateOutputAppender(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSmileySelected(String smiley) {
    activity.messageInput.append(smiley);
  }
}
