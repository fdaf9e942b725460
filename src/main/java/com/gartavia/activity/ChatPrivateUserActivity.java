/*
 * Runs the one-to-one chat with a room user named by the "username" extra. onCreate resolves the
 * user, loads the stored history plus the unread stored messages, builds the views and then
 * subscribes to EVENTS. Events are posted to the UI thread as ChatPrivateUserEventRunnable, which
 * appends to chatText and to messages; the gesture listener calls switchUser to move to another
 * partner. Each partner's list is written back to ChatApplication's history on a switch and in
 * onDestroy.
 */
package com.gartavia.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.MessageAdapter;
import com.gartavia.widget.ResizeEventListView;
import com.google.android.gms.ads.AdView;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.List;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;
import sfs2x.client.requests.PrivateMessageRequest;
import sfs2x.client.requests.buddylist.AddBuddyRequest;
import sfs2x.client.requests.buddylist.BlockBuddyRequest;

/**
 * Private conversation with a room user who is not a buddy (extra "username"), on the private
 * chat layout. Events are handed to ChatPrivateUserEventRunnable on the UI thread.
 */
public class ChatPrivateUserActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Listeners are added in onCreate and removed in onDestroy for exactly these types.
	 */
	private static final String[] EVENTS = { "connection", "connectionLost", "login", "loginError",
			"roomJoin", "userEnterRoom", "userExitRoom", "privateMessage", "buddyMessage", "moderatorMessage" };

	/**
	 * The current partner, read by the event runnable and the gesture listener and replaced by
	 * switchUser.
	 */
	User user;
	/**
	 * Taken from ChatApplication's history for the current partner and stored back under that
	 * partner's name before it is replaced or the screen ends.
	 */
	List messages;
	EditText messageInput;

	private TextView titleLabel;
	private TextView chatText;
	private ScrollView scrollView;
	ResizeEventListView messageList;
	MessageAdapter adapter;
	GestureDetector gestureDetector;
	AdView adView;

	/** Moves the user's unread stored messages into the conversation, marking them read. */
	private void loadUnreadMessages(String userName) {
		for (Object item : ChatApplication.W_Messages) {
			Message msg = (Message) item;
			// The name match ignores case, and marking each message read keeps a later load from
			// adding it twice.
			if (msg.getUserName().equalsIgnoreCase(userName) && !msg.isRead()) {
				messages.add(msg);
				msg.setRead(true);
			}
		}
	}

	private void initViews() {
		titleLabel = findViewById(R.id.label_chat_title);
		titleLabel.setText(user.getName() + "\n (Private)");
		chatText = findViewById(R.id.text_chat);
		scrollView = findViewById(R.id.scroll_chat);
		messageInput = findViewById(R.id.txt_new_message);
		findViewById(R.id.button_send_message).setOnClickListener(new ChatPrivateUserClickListener(this));
		findViewById(R.id.private_button_close).setOnClickListener(this);
		findViewById(R.id.private_button_notification).setOnClickListener(this);
		findViewById(R.id.chat_image_add_smiley_button).setOnClickListener(this);
		adView = findViewById(R.id.adview);
		// The ad is requested once, when the views are built.
		CupidUtil.showAd(this, adView);

		messageList = findViewById(R.id.chat_messages_list);
		adapter = new MessageAdapter(this, messages);
		adapter.setPrivateMode(true);
		messageList.setAdapter(adapter);
		messageList.setOnCreateContextMenuListener(new ChatPrivateUserContextMenuListener(this));
		gestureDetector = new GestureDetector(this, new ChatPrivateUserGestureListener(this));
	}

	final void appendText(String text) {
		chatText.append(text);
	}

	final void refreshMessages() {
		// The list is handed over again because switchUser replaces the messages reference, which
		// the adapter would not otherwise see.
		adapter.setMessages(messages);
	}

	/** Moves to another private partner; null (no other user) changes nothing. */
	final void switchUser(User newUser) {
		if (newUser != null) {
			// Saves the old partner's list before user and messages are reassigned; done after the
			// reassignment, it would be stored under the new name.
			ChatApplication.putChatHistory(user.getName(), messages);
			// The text view is cleared, so it holds only what arrives after the switch, while the
			// list view is rebuilt from the new partner's history.
			chatText.setText("");
			user = newUser;
			messages = ChatApplication.getChatHistory(user.getName());
			loadUnreadMessages(user.getName());
			refreshMessages();
			titleLabel.setText(user.getName() + "\n (Private)");
		}
	}

	final void sendMessage() {
		String message = messageInput.getText().toString();
		if (message.length() > 120) {
			Toast.makeText(this, R.string.msg_length_hint, Toast.LENGTH_LONG).show();
		} else if (message.length() > 0) {
			// The server sends the message back to its sender too, so it is shown from that event.
			smartFox.send(new PrivateMessageRequest(message, user.getId()));
			messageInput.setText("");
		}
	}

	@Override
	public void dispatch(BaseEvent event) {
		Logger.verbose("dispatch", event.getType());
		runOnUiThread(new ChatPrivateUserEventRunnable(this, event));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		// The scroll view also gets every touch directly, besides the normal dispatch below.
		scrollView.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_image_add_smiley_button:
			DialogHelper.showSmileyDialog(this, new ChatPrivateUserOutputListener(this));
			break;
		case R.id.private_button_close:
			finish();
			break;
		case R.id.private_button_notification:
			CupidUtil.startMessageUserList(this);
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position indexes the current messages list, which backs the adapter.
		String userName = ((Message) messages.get(info.position)).getUserName();
		switch (item.getItemId()) {
		case 0:
			CupidUtil.openProfile(this, userName);
			break;
		case 1:
			CupidUtil.openPrivateChat(this, userName);
			break;
		case 2:
			// Only a buddy can be blocked, so a room user is added first.
			if (smartFox.getBuddyManager().getBuddyByName(userName) == null) {
				smartFox.send(new AddBuddyRequest(userName));
			}
			smartFox.send(new BlockBuddyRequest(userName, true));
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatprivate);
		String userName = getIntent().getStringExtra("username");
		// Resolves the user and history before initViews, which reads user for the title and hands
		// messages to the adapter.
		user = smartFox.getUserManager().getUserByName(userName);
		messages = ChatApplication.getChatHistory(userName);
		loadUnreadMessages(userName);
		initViews();
		// Listeners are added only after the views exist, since an event can touch chatText and
		// the adapter.
		for (String type : EVENTS) {
			smartFox.addEventListener(type, this);
		}
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Stores the list before the listeners are removed, under the name of the partner current
		// at that moment.
		ChatApplication.putChatHistory(user.getName(), messages);
		for (String type : EVENTS) {
			smartFox.removeEventListener(type, this);
		}
		super.onDestroy();
	}
}
