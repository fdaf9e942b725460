package com.gartavia.activity;

import com.gartavia.ChatApplication;
import com.google.a.a_2;
import com.zalrabex.util.Logger;

import java.util.Date;

/**
 * Adds fetched messages to the application's store, then turns on the unread flag when result.a()
 * is above zero.
 */
class ChatHistoryCallback implements com.b.a.b.g {
  final ChatActivity activity;

  ChatHistoryCallback(ChatActivity activity) {
    this.activity = activity;
  }

  public void processMessages(Exception e, a_2 result) {
    try {
      Logger.info("ChatActivity", result.toString());
      for (int i = 0; i < result.a(); i++) {

        com.google.a.e j = result.a(i).k();
        int id = j.a("id").e();
        String message = j.a("message").c();
        String sender = j.a("sender").c();
        // send_at is passed to Date(long) as milliseconds since the epoch.
        long send_at = j.a("send_at").d();

        ChatApplication.addMessageIfNew(sender, message, new Date(send_at), id);

      }
      if (result.a() > 0) {
        ChatApplication.setNotifyOnUnread(true);
        activity.updateMailButton();
      }
    } catch (Exception ex) {
      Logger.error("ChatActivity", "onComplete is error in :1312");
    }
  }

  @Override
  public void a(Exception e, Object result) {
    processMessages(e, (a_2) result);
  }
}
