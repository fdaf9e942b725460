/*
 * Appends each smiley string chosen in the picker to the end of ChatActivity's message input,
 * after any text already typed.
 */
package com.gartavia.activity;

import com.gartavia.widget.SmileyListener;

class ChatOutputAppender implements SmileyListener {
  final ChatActivity activity;

  ChatOutputAppender(ChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSmileySelected(String smiley) {
    activity.messageInput.append(smiley);
  }
}
