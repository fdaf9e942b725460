package com.gartavia.activity;

import com.google.a.a_2;
import com.zalrabex.util.Logger;

class ChatPrivateHistoryCallback implements com.b.a.b.g {
  final ChatPrivateActivity activity;

  ChatPrivateHistoryCallback(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  /**
   * Adds each history entry to the activity, then refreshes the list once after the loop.
   */
  public void processHistory(Exception e, a_2 result) {
    try {
      Logger.info("ChatPrivateActivity", result.toString());
      for (int i = 0; i < result.a(); i++) {

        com.google.a.e j = result.a(i).k();
        activity.addHistoryMessage(j);

      }

      activity.refreshList();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void a(Exception e, Object result) {
    processHistory(e, (a_2) result);
  }
}
