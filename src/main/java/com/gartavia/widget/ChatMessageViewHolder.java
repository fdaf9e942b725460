/*
 * Holds a list row's child views, its message and flags telling which layout it was inflated from,
 * so an adapter can refill a reused row.
 */
package com.gartavia.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrabex.chat.model.Message;

/**
 * Per-row view cache kept as the row's tag. rightAligned and ownMessage record which layout was
 * inflated, so getView can tell whether a recycled row fits.
 */
public final class ChatMessageViewHolder
{
  public ImageView receiptImage;
  public TextView senderNameText;
  public TextView bodyText;
  public ImageView senderImage;
  public TextView timestampText;
  public LinearLayout bubbleLayout;
  public boolean rightAligned;
  public boolean ownMessage;
  public View rootView;
  public Message message;
  /**
   * Set once by the constructor to the adapter that owns this row.
   */
  final MessageAdapter adapter;
  
  public ChatMessageViewHolder(MessageAdapter adapter)
  {
    this.adapter = adapter;
  }
}
