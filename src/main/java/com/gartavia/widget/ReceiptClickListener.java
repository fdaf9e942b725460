/*
 * A view click handler attached to each message row's receipt icon; it holds the adapter, but its
 * click does nothing.
 */
package com.gartavia.widget;

import android.view.View;

class ReceiptClickListener
  implements View.OnClickListener
{
  ReceiptClickListener(MessageAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  final MessageAdapter adapter;
  
  public void onClick(View v)
  {
  }
}
