/*
 * Loads a profile in the background for ProfileActivity. onPreExecute shows the activity's loading
 * dialog, doInBackground fetches the JSON for the first user name, and onPostExecute fills the
 * activity from it and dismisses the dialog. The dialog belongs to the activity, and a null dialog
 * is skipped at both ends.
 */
package com.gartavia.activity;

import android.os.AsyncTask;

class ProfileLoadTask extends AsyncTask<String, Integer, String> {
   final ProfileActivity activity;

   ProfileLoadTask(ProfileActivity activity) {
      this.activity = activity;
   }

   /**
    * Only the first user name is used.
    */
   protected String fetchContent(String... userNames) {
      return this.activity.fetchProfileJson(userNames[0]);
   }

   @Override
   protected String doInBackground(String... userNames) {
      return fetchContent(userNames);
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
         // Any failure while populating or dismissing is printed and never thrown out of
         // onPostExecute.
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
