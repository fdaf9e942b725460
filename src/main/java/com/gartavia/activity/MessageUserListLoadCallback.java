/*
 * Receives a JSON array of stored messages, adds each row to ChatApplication and then asks the
 * activity to refresh.
 */
package com.gartavia.activity;

import com.gartavia.ChatApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.zalrabex.util.Logger;

import java.util.Date;

class MessageUserListLoadCallback implements FutureCallback<JsonArray> {
   final MessageUserListActivity activity;

   MessageUserListLoadCallback(MessageUserListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCompleted(Exception error, JsonArray rows) {
      // Any exception while reading the rows, such as a missing field, is printed, and refreshData
      // is then skipped.
      try {
         Logger.info("MessageUserListActivity", rows.toString());
         for (int index = 0; index < rows.size(); index++) {

            JsonObject row = rows.get(index).getAsJsonObject();

            int id = row.get("id").getAsInt();
            String content = row.get("message").getAsString();
            String sender = row.get("sender").getAsString();
            // send_at is read as a long and passed to Date, which treats it as milliseconds since
            // the epoch.
            long sendTime = row.get("send_at").getAsLong();

            // Rows added before a failing row stay in ChatApplication.
            ChatApplication.addMessage(sender, content, new Date(sendTime), id);
         }
         this.activity.refreshData();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
