/*
 * Handler that applies results to the profile screen according to the message code: 11 passes the
 * message's Bundle to applyProfile, 12 passes its "result" string to handleUploadResult, and other
 * codes are ignored.
 */
package com.gartavia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalrabex.util.Logger;

class ProfileHandler extends Handler {
   final ProfileActivity activity;

   ProfileHandler(ProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch (msg.what) {
      // Senders must put 11 or 12 in msg.what for the screen to update.
      case 11: // update the profile UI
         Logger.info("ProfileActivity", "UPDATE_UI");
         Bundle data = msg.getData(); // 通过Bundle来传递数据
         this.activity.applyProfile(data);
         break;
      case 12: // update the UI after a file upload
         Logger.info("ProfileActivity", "UPDATE_UI after upload file to server!");
         String picResult = msg.getData().getString("result");
         this.activity.handleUploadResult(picResult);
         break;
      default:
         break;
      }
   }
}
