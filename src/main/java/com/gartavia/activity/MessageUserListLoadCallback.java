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
   public void onCompleted(Exception paramException, JsonArray paramJsonArray) {
      // A null array or a row missing id, message, sender or send_at is caught and printed; later
      // rows are skipped and refreshData does not run.
      try {
         Logger.info("MessageUserListActivity", paramJsonArray.toString());
         for (int index = 0; index < paramJsonArray.size(); index++) {

            JsonObject localObject = paramJsonArray.get(index).getAsJsonObject();

            int paramInt = localObject.get("id").getAsInt();
            String paramString1 = localObject.get("message").getAsString();
            String paramString2 = localObject.get("sender").getAsString();
            // send_at goes to Date(long), so it is read as milliseconds since the epoch; 1000
            // means one second after it.
            long paramInt2 = localObject.get("send_at").getAsLong();

            ChatApplication.addMessage(paramString2, paramString1, new Date(paramInt2), paramInt);
         }
         this.activity.refreshData();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
