/*
 * A view click handler that opens the profile of the user name fixed at construction, using the
 * context of the MessageAdapter that created it.
 */
package com.gartavia.widget;

import android.view.View;

import com.gartavia.util.CupidUtil;

class ProfileClickListener
  implements View.OnClickListener
{
  ProfileClickListener(MessageAdapter adapter, String userName)
  {
    this.adapter = adapter;
    this.userName = userName;
  }
  
  final MessageAdapter adapter;
  final String userName;
  
  public void onClick(View v)
  {
      CupidUtil.openProfile(this.adapter.context, this.userName);
     
  }
}
