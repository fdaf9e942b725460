/*
 * Context-menu hook for the offline chat's message list: it turns the long-pressed row position
 * into an entry of activity.messages, the same list that SfsEventHandler appends incoming messages
 * to.
 */
package com.gartavia.activity;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.zalrabex.chat.model.Message;

class OfflineContextMenuListener implements View.OnCreateContextMenuListener {
    final ChatPrivateOfflineMessageActivity activity;

    OfflineContextMenuListener(ChatPrivateOfflineMessageActivity chatPrivateOfflineMessageActivity) {
        this.activity = chatPrivateOfflineMessageActivity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // The cast holds only when the menu was registered on an AdapterView. The position indexes
        // activity.messages directly, so the adapter rows must stay in the same order as that
        // list.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = itemInfo.position;
        Message msg = (Message) this.activity.messages.get(position);
        if (msg != null) {
        }
    }
}
