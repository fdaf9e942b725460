/*
 * Receives a fetched JSON array of private chat history. Each element is passed, in array order,
 * as a JsonObject to ChatPrivateActivity.handleNewMessage, and refreshList runs once after the
 * loop, not for each entry.
 */
package com.gartavia.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.zalrabex.util.Logger;

class ChatPrivateHistoryCallback implements FutureCallback<JsonArray> {
  final ChatPrivateActivity activity;

  ChatPrivateHistoryCallback(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  public void processHistory(Exception e, JsonArray result) {
    try {
      Logger.info("ChatPrivateActivity", result.toString());
      for (int i = 0; i < result.size(); i++) {

        JsonObject entry = result.get(i).getAsJsonObject();
        activity.handleNewMessage(entry);

      }

      activity.refreshList();
    } catch (Exception ex) {
      // The Exception passed to onCompleted is never checked. A null result, or an element that is
      // not an object, throws and lands here, where it is printed and refreshList is skipped.
      ex.printStackTrace();
    }
  }

  @Override
  public void onCompleted(Exception e, JsonArray result) {
    processHistory(e, result);
  }
}
