/*
 * Receives the smiley chosen in the dialog that ChatPrivateUserActivity opens and adds it to that
 * activity's message field for sending later.
 */
package com.gartavia.activity;

import com.gartavia.widget.SmileyListener;

class ChatPrivateUserOutputListener implements SmileyListener {
   final ChatPrivateUserActivity activity;

   ChatPrivateUserOutputListener(ChatPrivateUserActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSmileySelected(String smiley) {
      // Appends the chosen smiley to the end of the message being typed; nothing is sent here.
      this.activity.messageInput.append(smiley);
   }
}
