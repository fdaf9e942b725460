package com.gartavia.activity;

import com.gartavia.ChatApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.zalrabex.util.Logger;

import java.util.Date;

/**
 * Adds fetched messages to the application's store, then turns on the unread flag when result.size()
 * is above zero.
 */
class ChatHistoryCallback implements FutureCallback<JsonArray> {
  final ChatActivity activity;

  ChatHistoryCallback(ChatActivity activity) {
    this.activity = activity;
  }

  public void processMessages(Exception e, JsonArray result) {
    try {
      Logger.info("ChatActivity", result.toString());
      for (int i = 0; i < result.size(); i++) {

        JsonObject item = result.get(i).getAsJsonObject();
        int id = item.get("id").getAsInt();
        String message = item.get("message").getAsString();
        String sender = item.get("sender").getAsString();
        // sendAt is passed to Date(long) as milliseconds since the epoch.
        long sendAt = item.get("send_at").getAsLong();

        ChatApplication.addMessage(sender, message, new Date(sendAt), id);

      }
      if (result.size() > 0) {
        ChatApplication.setNotifyOnUnread(true);
        activity.updateMailButton();
      }
    } catch (Exception ex) {
      Logger.error("ChatActivity", "onComplete is error in :1312");
    }
  }

  @Override
  public void onCompleted(Exception e, JsonArray result) {
    processMessages(e, result);
  }
}
