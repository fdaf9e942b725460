package com.gartavia.activity;

import android.os.AsyncTask;

class ProfileUploadTask extends AsyncTask<String, Integer, String> {
   final ProfileActivity activity;

   ProfileUploadTask(ProfileActivity activity) {
      this.activity = activity;
   }

   /**
    * Only the first URL is used.
    */
   protected String fetchContent(String... url) {
      return this.activity.fetchProfileJson(url[0]);
   }

   @Override
   protected String doInBackground(String... url) {
      return fetchContent(url);
   }

   protected void handleResult(String result) {
      try {
         // A null result skips populating but still dismisses the dialog.
         if (result != null) {
            try {
               this.activity.populateFromJson(result);
            } catch (Exception e) {
               // a reply that can't be read is printed, and the dialog is still dismissed
               e.printStackTrace();
            }
         }

         // No dismiss while the activity is finishing.
         if (activity.loadingDialog != null && !activity.isFinishing())
            activity.loadingDialog.dismiss();

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onPostExecute(String result) {

      handleResult(result);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      if (activity.loadingDialog != null) {
         activity.loadingDialog.show();
      }
   }
}
