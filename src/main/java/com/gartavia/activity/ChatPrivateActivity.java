/*
 * Shows a one-to-one conversation with the user named in the launching intent, and sends text
 * either live as a SmartFox buddy message or through CupidUtil when the target is offline or
 * offline mode was requested. The message list starts from ChatApplication's stored history for
 * that user, gets that user's unread messages from ChatApplication.W_Messages, and then asks the
 * server for the conversation through Ion. SmartFox events arrive in dispatch and are replayed on
 * the UI thread by ChatPrivateEventHandler. onCreate registers the listener set and onDestroy
 * removes the same set and stores the list back under the buddy's name.
 */
package com.gartavia.activity;

import android.app.AlertDialog;
import android.net.Uri;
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
import com.gartavia.iab.IabConfig;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.SmileyManager;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.MessageAdapter;
import com.gartavia.widget.ResizeEventListView;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.BuddyMessageRequest;

public class ChatPrivateActivity extends BaseActivity implements View.OnClickListener, IEventListener {

	EditText messageInput;
	/**
	 * Starts true and is replaced by the buddy's online state in onCreate and selectBuddy;
	 * together with offlineMode it chooses the send path.
	 */
	boolean online = true;
	private TextView chatText;
	/**
	 * Read from the "issendoffline" intent extra; when true every send goes the offline way even
	 * if the buddy is online.
	 */
	boolean offlineMode = false;
	private ScrollView scrollView;

	Buddy buddy;
	ResizeEventListView messageList;
	ImageView smileyButton;
	GestureDetector gestureDetector;
	private Button sendButton;
	private Button closeButton;
	private Button notificationButton;
	private TextView titleLabel;
	String username;
	MessageAdapter adapter;
	/**
	 * Raw list of Message objects, taken from ChatApplication.getChatHistory and written back with
	 * putChatHistory when the buddy changes or the screen is destroyed.
	 */
	List messages;
	AdView adView;

	/**
	 * Turns one JSON message into a Message with category 1, skipping it when a message with the
	 * same id is already listed; send_at is taken as epoch milliseconds for the Date.
	 */
	void handleNewMessage(JsonObject data) {

        // Extract params
        String message = data.get("message").getAsString();
        String sender = data.get("sender").getAsString();
        data.get("receiver").getAsString();
        long timeStamp = data.get("send_at").getAsLong();
        int id = data.get("id").getAsInt();

        // Skip the message if it is already in the list
        boolean found = false;
        // Linear scan by id: if id 42 is already present nothing is added, so a repeated delivery
        // does not duplicate.
        for (Object item : messages) {

            if (((Message) item).getId() == id) {
                found = true;
                break;
            }
        }

        if (!found) {
            Message newMsg = new Message();
            newMsg.setMessage(message);
            newMsg.setUserName(sender);
            newMsg.setSendTime(new Date(timeStamp));
            newMsg.setId(id);
            newMsg.setCategory(1);
            messages.add(newMsg);
        }
        // Passing null adds nothing and only re-sorts, so the list ends ordered by
        // MessageTimeComparator whether or not a message was added.
        insertMessage(null);
    }

	/**
	 * Optionally appends and then sorts the whole list, so loading n unread messages sorts n
	 * times.
	 */
	void insertMessage(Message msg) {
		if (msg != null) {
			messages.add(msg);
		}

		MessageTimeComparator comparator = new MessageTimeComparator(this);
		Collections.sort(messages, comparator);
	}

	/**
	 * Matches the sender name ignoring case and marks each match read, so opening the same chat
	 * again does not add it a second time.
	 */
	private void loadUnreadMessages(String username) {
		List<Message> storedMessages = ChatApplication.W_Messages;
		for (Message msg : storedMessages) {
			if (msg.getUserName().equalsIgnoreCase(username) && !msg.isRead()) {
				insertMessage(msg);
				msg.setRead(true);
			}
		}
	}

	/**
	 * A null target counts as not blocked, so a user missing from the buddy list can still be
	 * messaged; a blocked one gets a dialog and true.
	 */
	private boolean isBuddyBlocked(Buddy target) {
		if (target == null) {
			return false;
		} else if (target.isBlocked()) {
			DialogHelper.showMessageDialog(ChatPrivateActivity.this,
					"The user is blocked", "You can't send message !");
		}
		return target.isBlocked();
	}

	// Loads the conversation with the given user from the server
	private void fetchChatHistory(String userName) {
		// Each query value is Uri-encoded so names or tokens holding spaces or & keep the query
		// intact.
		String url = String.format(
				"http://app.messaging.example:8000/api/message/msgwho.json?u1=%s&u2=%s&authtoken=%s",
				Uri.encode(ChatApplication.loginName), Uri.encode(userName),
				Uri.encode(CupidUtil.getSessionToken()));
		Ion.with(this).load(url).asJsonArray().setCallback(new ChatPrivateHistoryCallback(this));
	}

	/**
	 * Stores the current list under the old buddy's name before switching, then loads the new
	 * buddy's history and unread messages; a null argument is ignored.
	 */
	void selectBuddy(Buddy user) {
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

	private void initViews() {
		SmileyManager.init(this);

		titleLabel = this
				.findViewById(com.chatforwhatsapp.R.id.label_chat_title);
		// For example "alice\n (Offline Msg)[off]" when offline mode was requested and the buddy
		// is not online.
		this.titleLabel.setText(getTargetName() + "\n (" + (offlineMode?"Offline Msg":"Private") + ")"
				+ (online ? "" : "[off]"));

		chatText = this.findViewById(com.chatforwhatsapp.R.id.text_chat);
		scrollView = this.findViewById(com.chatforwhatsapp.R.id.scroll_chat);
		messageInput = this.findViewById(com.chatforwhatsapp.R.id.txt_new_message);
		sendButton = this.findViewById(com.chatforwhatsapp.R.id.button_send_message);
		closeButton = this.findViewById(com.chatforwhatsapp.R.id.private_button_close);
		closeButton.setOnClickListener(this);
		notificationButton = this.findViewById(com.chatforwhatsapp.R.id.private_button_notification);
		notificationButton.setOnClickListener(this);
		smileyButton = this.findViewById(com.chatforwhatsapp.R.id.chat_image_add_smiley_button);
		smileyButton.setOnClickListener(this);
		sendButton.setOnClickListener(new ChatPrivateClickListener(this));
		adView = this.findViewById(R.id.adview);
		CupidUtil.showAd(this, adView);
	}

	private void initMessageList() {
		// List view for displaying the private messages
		messageList = this.findViewById(com.chatforwhatsapp.R.id.chat_messages_list);
		adapter = new MessageAdapter(this, messages);
		messageList.setAdapter(adapter);
		adapter.setPrivateMode(true);
		messageList.setOnCreateContextMenuListener(new ChatPrivateContextMenuListener(this));
	}

	final void refreshList() {
		adapter.setMessages(messages);
	}

	private void clearChatText() {
		this.chatText.setText("");
	}

	/**
	 * Rejects text over 120 characters with a toast and keeps it in the input; empty text does
	 * nothing.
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
			if (online && !offlineMode) {
				// The live path adds nothing to the local list; it only clears the input after
				// sending.
				smartFox.send(new BuddyMessageRequest(message, buddy));
				messageInput.setText("");
			} else {
				// offline
				if (ChatApplication.isLoggingOut && !IabConfig.hasAnyFeature()) {
					showOfflineLimitDialog();
					return;
				}
				CupidUtil.sendMessage(ChatPrivateActivity.this, getTargetName(),
						message);
				// The local copy carries the owner's name and the current time but no id.
				Message newMsg = new Message();
				newMsg.setMessage(message);
				newMsg.setUserName(ChatApplication.m_owner.getName());
				newMsg.setSendTime(new Date());
				messages.add(newMsg);
				refreshList();
				messageInput.setText("");
			}

		}
	}

	private void showOfflineLimitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You have reached your daily offline message limit."
				+ "Please upgrade your account to send more messages!");
		builder.setPositiveButton("OK", new OfflineMessageDialogListener(this));
		builder.setNegativeButton("Cancel", new DismissDialogListener(this));
		builder.create().show();
	}

	private void registerEventListeners() {
		// Creates a client only when none exists so listeners always have an object to attach to.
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
		smartFox.addEventListener("buddyOnlineStateChange", this);
	}

	/**
	 * Falls back to the intent's username when no Buddy was found for it.
	 */
	String getTargetName() {
		return buddy != null ? buddy.getName() : username;
	}

	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new PrivateFlingListener(
				this));
	}

	/**
	 * Called by SmartFox off the UI thread, so the handling is posted to the UI thread where views
	 * may be touched.
	 */
	@Override
	public void dispatch(BaseEvent event) {
		Logger.verbose("dispatch", event.getType());
		runOnUiThread(new ChatPrivateEventHandler(this, event));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch feeds the fling detector and the scroll view before normal dispatch.
		gestureDetector.onTouchEvent(ev);
		scrollView.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case com.chatforwhatsapp.R.id.chat_image_add_smiley_button:
			DialogHelper.showSmileyDialog(this,
					new ChatPrivateOutputAppender(this));
			break;
		// Clears the global history, the local list and the text view, calls
		// CupidUtil.deleteMessage for the target, then finishes.
		case com.chatforwhatsapp.R.id.private_button_close:
			ChatApplication.removeHistory(getTargetName());
			messages.clear();
			adapter.notifyDataSetChanged();
			this.chatText.setText("");
			CupidUtil.deleteMessage(this, getTargetName());
			finish();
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
		// Makes Java networking prefer IPv4 addresses.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		this.setContentView(com.chatforwhatsapp.R.layout.activity_chatprivate);

		// Any exception while reading extras or history is logged rather than ending the screen.
		try {
			Bundle data = this.getIntent().getExtras();

			if (data != null) {
				String username = data.getString("username");
				offlineMode = data.getBoolean("issendoffline");
				this.username = username;
				messages = ChatApplication.getChatHistory(username);
				buddy = smartFox.getBuddyManager().getBuddyByName(
						username);
				smartFox.getUserManager().getUserByName(username);
				loadUnreadMessages(username);
				if (buddy == null) {
					online = false;
				} else {
					online = buddy.isOnline();
				}
				// The history request runs after the unread merge; its result is handled later by
				// ChatPrivateHistoryCallback.
				fetchChatHistory(this.username);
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
			smartFox.removeEventListener("buddyOnlineStateChange",
					this);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// busyStatus is false while the screen is visible and set true again in onStop.
		ChatApplication.busyStatus = false;
		CupidUtil.showAd(this, adView);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChatApplication.busyStatus = true;
	}

}
