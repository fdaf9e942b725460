package com.gartavia.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.gartavia.ChatApplication;
import com.gartavia.util.SfsUtils;
import com.zalrabex.chat.model.UserProfile;

final class SaveProfileClickListener
  implements DialogInterface.OnClickListener
{
  SaveProfileClickListener(Context context, UserProfile profile)
  {
    this.context = context;
    this.profile = profile;
  }
  
  final Context context;
  final UserProfile profile;
  
  /**
   * Sends the profile given when the dialog was built, through ChatApplication.SmartFoxClient. Nothing
   * is sent on No.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    SfsUtils.updateProfile(this.context, ChatApplication.SmartFoxClient, this.profile, 0);
  }
}
