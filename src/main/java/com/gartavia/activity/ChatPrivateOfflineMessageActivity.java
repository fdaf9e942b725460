/*
 * Shows a conversation meant for offline messaging and needs the target to be in the buddy list:
 * when no Buddy is found, onCreate shows a hint dialog and returns before any view, adapter,
 * gesture detector or listener is set up. The list is the stored history plus unread messages,
 * with no server request. Sending uses a live buddy message when the buddy is online and otherwise
 * CupidUtil.sendMessage plus a local copy. SmartFox events are replayed on the UI thread by
 * SfsEventHandler, and onDestroy removes exactly the listeners that registerEventListeners added.
 */
package com.gartavia.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.SmileyManager;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.MessageAdapter;
import com.gartavia.widget.ResizeEventListView;
import com.google.android.gms.ads.AdView;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.Date;
import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.BuddyMessageRequest;

public class ChatPrivateOfflineMessageActivity extends BaseActivity implements
		View.OnClickListener, IEventListener {

	EditText messageInput;
	/**
	 * Set in onCreate and selectBuddy only, since no online-state event is registered here.
	 */
	boolean online = true;

	Buddy buddy;
	ResizeEventListView messageList;
	ImageView smileyButton;
	private TextView chatText;
	GestureDetector gestureDetector;
	private ScrollView scrollView;
	private Button sendButton;
	private Button closeButton;
	private Button notificationButton;
	private TextView titleLabel;
	String username;
	MessageAdapter adapter;
	List messages;
	AdView adView;

	/**
	 * Appends unread messages without sorting, so they follow the stored history in W_Messages
	 * order.
	 */
	private void loadUnreadMessages(String username) {
		List<Message> storedMessages = ChatApplication.W_Messages;
		for (Message msg : storedMessages) {
			if (msg.getUserName().equalsIgnoreCase(username) && !msg.isRead()) {
				this.messages.add(msg);
				msg.setRead(true);
			}
		}
	}

	/**
	 * Dereferences target directly, so it needs a non-null buddy; a blocked one gets a dialog and
	 * true.
	 */
	private boolean isBuddyBlocked(Buddy target) {
		if (target.isBlocked()) {
			DialogHelper.showMessageDialog(this, "the user is blocked",
					"You can't send message !");
		}
		return target.isBlocked();
	}

	private void initViews() {
		SmileyManager.init(this);
		titleLabel = this
				.findViewById(com.chatforwhatsapp.R.id.label_chat_title);
		// The title always reads "Private" with no offline marker.
		this.titleLabel.setText(buddy.getName() + "\n (" + "Private" + ") ");

		chatText = this.findViewById(com.chatforwhatsapp.R.id.text_chat);
		scrollView = this
				.findViewById(com.chatforwhatsapp.R.id.scroll_chat);
		messageInput = this
				.findViewById(com.chatforwhatsapp.R.id.txt_new_message);
		sendButton = this
				.findViewById(com.chatforwhatsapp.R.id.button_send_message);
		closeButton = this
				.findViewById(com.chatforwhatsapp.R.id.private_button_close);
		closeButton.setOnClickListener(this);
		notificationButton = this
				.findViewById(com.chatforwhatsapp.R.id.private_button_notification);
		notificationButton.setOnClickListener(this);
		smileyButton = this
				.findViewById(com.chatforwhatsapp.R.id.chat_image_add_smiley_button);
		smileyButton.setOnClickListener(this);
		sendButton.setOnClickListener(new OfflineSendClickListener(this));
		adView = this.findViewById(R.id.adview);
		CupidUtil.showAd(this, adView);
	}

	/**
	 * Stores the current list under the old buddy's name before switching; a null argument is
	 * ignored.
	 */
	final void selectBuddy(Buddy user) {
		if (user != null) {
			ChatApplication.putChatHistory(buddy.getName(), messages);
			clearChatText();
			buddy = user;
			String buddyName = buddy.getName();
			ChatApplication.setCurrentBuddy(buddy);
			messages = ChatApplication.getChatHistory(buddyName);
			loadUnreadMessages(buddyName);
			refreshList();
			this.titleLabel.setText(buddyName + "\n (" + "Private" + ") ");
			online = buddy.isOnline();

		}
	}

	private void initMessageList() {
		// List view for displaying the private messages
		messageList = this
				.findViewById(com.chatforwhatsapp.R.id.chat_messages_list);
		adapter = new MessageAdapter(this, messages);
		messageList.setAdapter(adapter);
		adapter.setPrivateMode(true);
		messageList
				.setOnCreateContextMenuListener(new OfflineContextMenuListener(
						this));

	}

	final void refreshList() {
		adapter.setMessages(messages);
	}

	private void clearChatText() {
		this.chatText.setText("");
	}

	/**
	 * Over 120 characters shows a toast and keeps the text; empty text does nothing.
	 */
	final void sendMessage() {
		if (isBuddyBlocked(buddy)) {
			return;
		}
		String message = messageInput.getText().toString();

		if (message.length() > 120) {
			Toast.makeText(this,
					com.chatforwhatsapp.R.string.msg_length_hint,
					Toast.LENGTH_LONG).show();
		} else if (message.length() > 0) {
			// The offline branch is tested first here; the online branch sends live and adds no
			// local copy.
			if (!online) {
				// offline
				CupidUtil.sendMessage(ChatPrivateOfflineMessageActivity.this,
						buddy.getName(), message);
				Message newMsg = new Message();
				newMsg.setMessage(message);
				// The local copy gets an empty user name, not the owner's, and no id.
				newMsg.setUserName("");
				newMsg.setSendTime(new Date());
				messages.add(newMsg);
				refreshList();
				messageInput.setText("");
			} else {
				smartFox.send(new BuddyMessageRequest(message, buddy));
				messageInput.setText("");
			}

		}
	}

	/**
	 * Registers twelve events; online-state changes are not among them.
	 */
	private void registerEventListeners() {
		if (smartFox == null) {
			smartFox = new SmartFox(false);
		}

		smartFox.addEventListener("connection", this);
		smartFox.addEventListener("connectionLost", this);
		smartFox.addEventListener("login", this);
		smartFox.addEventListener("roomJoin", this);
		smartFox.addEventListener("userEnterRoom", this);
		smartFox.addEventListener("userExitRoom", this);
		smartFox.addEventListener("privateMessage", this);
		smartFox.addEventListener("moderatorMessage", this);
		smartFox.addEventListener("extensionResponse", this);
		smartFox.addEventListener("loginError", this);
		smartFox.addEventListener("buddyMessage", this);
		smartFox.addEventListener("buddyError", this);

	}

	/**
	 * Only built with a buddy, which is why dispatchTouchEvent returns early without one.
	 */
	public void initGestureDetector() {
		if (buddy != null) {
			gestureDetector = new GestureDetector(this,
					new OfflineMessageSwipeListener(this));
		}
	}

	@Override
	public void dispatch(BaseEvent event) {
		Logger.verbose("dispatch", event.getType());
		runOnUiThread(new SfsEventHandler(this, event));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a buddy every touch is consumed here, so the activity's own views receive
		// nothing.
		if (buddy == null) {
			return true;
		}
		gestureDetector.onTouchEvent(ev);
		scrollView.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.chatforwhatsapp.R.id.chat_image_add_smiley_button:
			DialogHelper.showSmileyDialog(this, new OfflineTextAppender(this));
			break;
		// Clears local and global history and the text view but keeps the screen open and makes no
		// CupidUtil delete call.
		case com.chatforwhatsapp.R.id.private_button_close:
			ChatApplication.removeHistory(buddy.getName());
			messages.clear();
			adapter.notifyDataSetChanged();
			this.chatText.setText("");
			break;
		case com.chatforwhatsapp.R.id.private_button_notification:
			CupidUtil.startMessageUserList(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.setProperty("java.net.preferIPv6Addresses", "false");
		this.setContentView(com.chatforwhatsapp.R.layout.activity_chatprivate);

		try {
			Bundle data = this.getIntent().getExtras();

			if (data != null) {
				String username = data.getString("username");
				this.username = username;
				messages = ChatApplication.getChatHistory(username);
				buddy = smartFox.getBuddyManager().getBuddyByName(
						username);
				loadUnreadMessages(username);
				// The layout is already set, but returning here skips initViews and the rest,
				// leaving a bare screen behind the dialog.
				if (buddy == null) {
					DialogHelper.showMessageDialog(
							ChatPrivateOfflineMessageActivity.this, "Hint ",
							"The user : " + username
									+ " doesn't be online or not in your friends list! ");
					online = false;
					return;
				} else {
					online = buddy.isOnline();
				}
			}
		} catch (Exception e) {
			Logger.debug("ChatPrivateActivity", e.getMessage());
		}
		// The screen is set up even when loading the conversation failed.
		this.initViews();
		this.initMessageList();
		initGestureDetector();
		this.registerEventListeners();
		ChatApplication.addFriend(buddy);
		ChatApplication.setCurrentBuddy(buddy);

	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// History is stored only when a Buddy exists.
		if (buddy != null) {
			ChatApplication.putChatHistory(buddy.getName(), messages);
		}
		ChatApplication.setCurrentBuddy(null);
		// Removes the same twelve events registered in registerEventListeners.
		if (smartFox != null) {
			smartFox.removeEventListener("connection", this);
			smartFox.removeEventListener("connectionLost", this);
			smartFox.removeEventListener("login", this);
			smartFox.removeEventListener("roomJoin", this);
			smartFox.removeEventListener("userEnterRoom", this);
			smartFox.removeEventListener("userExitRoom", this);
			smartFox.removeEventListener("privateMessage", this);
			smartFox.removeEventListener("moderatorMessage", this);
			smartFox.removeEventListener("extensionResponse", this);
			smartFox.removeEventListener("loginError", this);
			smartFox.removeEventListener("buddyMessage", this);
			smartFox.removeEventListener("buddyError", this);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// busyStatus is false while visible and set true again in onStop.
		ChatApplication.busyStatus = false;
		CupidUtil.showAd(this, adView);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChatApplication.busyStatus = true;
	}

}
