package com.gartavia.activity;

import android.view.View;

class OfflineBackClickListener implements View.OnClickListener {
    final ChatPrivateOfflineMessageActivity activity;

    OfflineBackClickListener(ChatPrivateOfflineMessageActivity chatPrivateOfflineMessageActivity) {
        this.activity = chatPrivateOfflineMessageActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendMessage();
    }
}
