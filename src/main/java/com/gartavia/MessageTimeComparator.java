/*
 * Orders Message objects by send time, earliest first, for getChatHistory; both messages need a
 * send time set.
 */
package com.gartavia;

import com.zalrabex.chat.model.Message;

import java.util.Comparator;

// for sorting, According to the sending time.
final class MessageTimeComparator implements Comparator {

	@Override
	public int compare(Object x, Object y) {
		return this.compareSendTime( (Message) x, (Message) y);
	}

	public int compareSendTime (Message x, Message y) {
		
		return x.getSendTime().compareTo( y.getSendTime() );
	}
}
