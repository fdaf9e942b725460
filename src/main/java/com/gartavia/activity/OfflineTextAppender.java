/*
 * Receives smiley picks and passes the selected key text to the offline chat activity's
 * messageInput.append, so the smiley is added as plain text to what is being typed.
 */
package com.gartavia.activity;

import com.gartavia.widget.SmileyListener;

class OfflineTextAppender implements SmileyListener {
    final ChatPrivateOfflineMessageActivity activity;

    OfflineTextAppender(ChatPrivateOfflineMessageActivity chatPrivateOfflineMessageActivity) {
        this.activity = chatPrivateOfflineMessageActivity;
    }

    @Override
    public void onSmileySelected(String key) {
        this.activity.messageInput.append(key);
    }

}
