/*
 * Orders Message objects by send time, earlier first, using Date.compareTo. The raw compare casts
 * both arguments to Message, so any other type throws ClassCastException, and a null send time
 * throws as well.
 */
package com.gartavia.activity;

import com.zalrabex.chat.model.Message;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
  final ChatPrivateActivity activity;

  MessageTimeComparator(ChatPrivateActivity activity) {
    this.activity = activity;
  }

  public int compareSendTime(Message s, Message t) {
    return s.getSendTime().compareTo(t.getSendTime());
  }

  @Override
  public int compare(Object s, Object t) {
    return compareSendTime((Message) s, (Message) t);
  }
}
