/*
 * On a click of any button, opens the purchase screen from ChatPrivateActivity with the product id
 * 1_offline_message.
 */
package com.gartavia.activity;

import android.content.DialogInterface;

import com.gartavia.util.CupidUtil;

class OfflineMessageDialogListener implements DialogInterface.OnClickListener {
  final ChatPrivateActivity activity;

  OfflineMessageDialogListener(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    CupidUtil.openPurchaseActivity(activity, "1_offline_message");
  }
}
