/*
 * Click listener that forwards every click to the sendMessage method of the
 * ChatPrivateOfflineMessageActivity it was built with.
 */
package com.gartavia.activity;

import android.view.View;

class OfflineSendClickListener implements View.OnClickListener {
    final ChatPrivateOfflineMessageActivity activity;

    OfflineSendClickListener(ChatPrivateOfflineMessageActivity chatPrivateOfflineMessageActivity) {
        this.activity = chatPrivateOfflineMessageActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendMessage();
    }
}
