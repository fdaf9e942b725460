/*
 * List adapter that shows each Message as a row with its sender name, text and total, plus a go
 * icon that opens a private chat with the sender. It keeps a reference to the list given at
 * construction, so later changes to that list appear once the adapter is notified.
 */
package com.gartavia.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.zalrabex.chat.model.Message;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	/**
	 * Package-visible so MessageClickListener can use it to open the chat.
	 */
	Context context;
	private List messages;

	public MessageListAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
	}

	public int getCount() {
		// A null list counts as empty.
		return messages == null ? 0 : messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		MessageViewHolder holder = null;

		// A row is inflated only when there is no view to reuse, and its holder becomes the tag.
		if (convertView == null) {
			View view = View.inflate(context, R.layout.list_item_message, null);
			ImageView imageView = view.findViewById(R.id.messagelist_imageview_portrait);
			holder = new MessageViewHolder(this);
			holder.portrait = imageView;
			holder.senderName = view.findViewById(R.id.messagelist_tv_messagelist_sender);
			holder.messageText = view.findViewById(R.id.messagelist_tv_msg);
			holder.total = view.findViewById(R.id.messagelist_tv_total);
			holder.goIcon = view.findViewById(R.id.messagelist_imageview_go);
			view.setTag(holder);
			result = view;
		} else {
			result = convertView;
			holder = (MessageViewHolder) convertView.getTag();
			ImageView imageView = holder.portrait;
		}
		
		if (holder != null) {
			Message message=(Message)messages.get(position);
			holder.senderName.setText(message.getUserName());
			holder.messageText.setText(message.getMessage());
			// The total is turned into text first, because TextView.setText with an int reads it
			// as a string resource id.
			holder.total.setText(String.valueOf(message.getTotal()));
			
			// A new listener is set on every bind, so a reused row opens the chat for the message
			// it now shows.
			holder.goIcon.setOnClickListener(new MessageClickListener(this, message));
		}
		return result;
	}

}
