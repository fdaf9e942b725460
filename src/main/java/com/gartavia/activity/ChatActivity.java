/*
 * Runs the public room screen. onCreate binds the views, subscribes to every type in EVENTS, joins
 * the last or default room, asks for user info and profile, starts ChatStartupTask on its own
 * thread and posts AdRefreshTask. Each SmartFox event reaches dispatch on a SmartFox thread and is
 * posted to the UI thread as a ChatActivityEventHandler, which calls back into the package-private
 * methods here. The messages list is the same object the adapter shows, so a change becomes
 * visible only after refreshMessages. onDestroy drops the pending posts, the ad view and the same
 * listeners.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chatforwhatsapp.R;
import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.InterstitialAdHelper;
import com.gartavia.util.PreferencesHelper;
import com.gartavia.util.SfsUtils;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.MessageAdapter;
import com.gartavia.widget.ResizeEventListView;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.ion.Ion;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.JoinRoomRequest;
import sfs2x.client.requests.LoginRequest;
import sfs2x.client.requests.PublicMessageRequest;
import sfs2x.client.requests.buddylist.AddBuddyRequest;

/**
 * The public room: the screen the login leads to. SmartFox events are handed to
 * ChatActivityEventHandler on the UI thread.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both registerEventListeners and onDestroy walk this array, so a type added here is
	 * subscribed and unsubscribed alike.
	 */
	private static final String[] EVENTS = { "connection", "connectionLost", "login", "loginError",
			"roomJoin", "roomJoinError", "roomVariablesUpdate", "userEnterRoom", "userExitRoom",
			"privateMessage", "buddyMessage", "publicMessage", "moderatorMessage", "adminMessage",
			"buddyAdd", "extensionResponse" };

	int adRefreshCount = 0;
	Handler handler;
	/**
	 * This exact list object is handed to MessageAdapter in initViews; assigning a new list here
	 * would leave the adapter showing the old one.
	 */
	List messages = new ArrayList();
	ProgressDialog reloginDialog;
	int pendingMenuAction = 0;
	EditText messageInput;

	private TextView titleLabel;
	private Button mailButton;
	ResizeEventListView messageList;
	MessageAdapter adapter;
	GestureDetector gestureDetector;
	AdView adView;

	private void initViews() {
		titleLabel = findViewById(R.id.label_chat_title);
		messageInput = findViewById(R.id.txt_new_message);
		findViewById(R.id.button_send_message).setOnClickListener(new ChatActivityClickListener(this));
		findViewById(R.id.chat_image_add_smiley_button).setOnClickListener(this);
		findViewById(R.id.chat_button_rooms).setOnClickListener(this);
		findViewById(R.id.chat_button_users).setOnClickListener(this);
		mailButton = findViewById(R.id.chat_button_mail);
		mailButton.setOnClickListener(this);
		adView = findViewById(R.id.adview);

		messageList = findViewById(R.id.chat_messages_list);
		adapter = new MessageAdapter(this, messages);
		messageList.setAdapter(adapter);
		messageList.setOnCreateContextMenuListener(new ChatContextMenuListener(this));
		gestureDetector = new GestureDetector(this, new ChatSwipeListener(this));
	}

	private void registerEventListeners() {
		for (String type : EVENTS) {
			smartFox.addEventListener(type, this);
		}
	}

	/** Joins the room of the last visit, or the default room. */
	final void joinLastRoom() {
		// Falls back to AppConfig.defaultRoom when no room name has been stored under this key.
		String roomName = PreferencesHelper.getString("LastJoinRoomName", AppConfig.defaultRoom);
		smartFox.send(new JoinRoomRequest(roomName));
	}

	final void updateTitle(Room room) {
		// Shows the name and current count, for example "Lobby (12)"; the count is read at the
		// moment of the call.
		titleLabel.setText(room.getName() + " (" + room.getUserCount() + ")");
	}

	/**
	 * Adds a line with an empty user name and the local time as its send time, then redraws the
	 * list.
	 */
	private void addLine(String text) {
		Message msg = new Message();
		msg.setMessage(text);
		msg.setUserName("");
		msg.setSendTime(new Date());
		messages.add(msg);
		refreshMessages();
	}

	final void addSystemMessage(String roomName) {
		addLine(getString(R.string.chat_room_joined, roomName));
	}

	final void addAutoMessage(String text) {
		addLine(text);
	}

	final void refreshMessages() {
		adapter.notifyDataSetChanged();
	}

	final void refreshAds() {
		CupidUtil.showAd(this, adView);
	}

	final void showInterstitialAd() {
		InterstitialAdHelper.showInterstitial();
	}

	final void updateMailButton() {
		// The label only changes when this is called, here from onResume, so it shows the unread
		// state of that moment.
		mailButton.setText(ChatApplication.hasUnreadMessages() ? R.string.chat_mail_new : R.string.chat_mail);
	}

	/** Loads the server's offline messages into the application's store. */
	final void fetchMessages() {
		// Uri.encode escapes the login name and session token, so a name containing spaces or "&"
		// cannot split the query. The JSON array arrives asynchronously and is handled by
		// ChatHistoryCallback.
		String url = String.format("http://app.chatservice.example:8000/api/message/msg.json?u1=%s&authtoken=%s",
				Uri.encode(ChatApplication.loginName), Uri.encode(CupidUtil.getSessionToken()));
		Ion.with(this).load(url).asJsonArray().setCallback(new ChatHistoryCallback(this));
	}

	final void sendMessage() {
		String message = messageInput.getText().toString();
		// 120 characters pass and 121 do not; on a refusal the text stays in the field so it can
		// be shortened, and an empty field sends nothing.
		if (message.length() > 120) {
			Toast.makeText(this, R.string.msg_length_hint, Toast.LENGTH_LONG).show();
		} else if (message.length() > 0) {
			// The server sends the message back to the room, this screen included.
			smartFox.send(new PublicMessageRequest(message));
			messageInput.setText("");
		}
	}

	/** Logs in again with the stored name and password, after the connection was made again. */
	final void relogin() {
		// Shows an indeterminate, non-cancelable dialog and keeps it in reloginDialog so it can be
		// dismissed once the login is answered.
		reloginDialog = ProgressDialog.show(this, "", getString(R.string.chat_relogin), true);
		smartFox.send(new LoginRequest(ChatApplication.loginName, ChatApplication.loginPassword));
	}

	/** A private message from a room user opens the private chat with that user. */
	final void notifyPrivateMessage(User sender, String text) {
		// Own messages come back too; a chat already open with the sender shows the message itself.
		Object current = ChatApplication.getInstance().getCurrentActivity();
		// && binds tighter than ||, so this returns when the sender is the logged-in user, or when
		// the current screen is a private chat whose partner is the sender.
		if (sender.getName().equals(ChatApplication.loginName) || current instanceof ChatPrivateUserActivity
				&& sender.getName().equals(((ChatPrivateUserActivity) current).user.getName())) {
			return;
		}
		Intent intent = new Intent(this, ChatPrivateUserActivity.class);
		intent.putExtra("username", sender.getName());
		startActivity(intent);
	}

	@Override
	public void dispatch(BaseEvent event) {
		Logger.verbose("dispatch", event.getType());
		// The handler runs later on the UI thread, while the reconnect check below runs at once on
		// the event thread.
		runOnUiThread(new ChatActivityEventHandler(this, event));
		// A connection lost other than by the app's own disconnect is made again; the
		// "connection" event then logs in through relogin.
		if (event.getType().equals("connectionLost") && !"manual".equals(event.getArguments().get("reason"))) {
			// Integer.parseInt throws NumberFormatException if the server_port string is not a
			// whole number.
			connect(getString(R.string.server_host), Integer.parseInt(getString(R.string.server_port)));
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the swipe detector first; its result is ignored, so swipes never
		// stop normal dispatch to the views.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_image_add_smiley_button:
			DialogHelper.showSmileyDialog(this, new ChatOutputAppender(this));
			break;
		case R.id.chat_button_mail:
			CupidUtil.startMessageUserList(this);
			break;
		case R.id.chat_button_rooms:
			startActivity(new Intent(this, RoomListActivity.class));
			break;
		case R.id.chat_button_users:
			CupidUtil.startUserList(this);
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info.position indexes messages directly, which holds because the same list backs the
		// adapter.
		String userName = ((Message) messages.get(info.position)).getUserName();
		// Read by the buddyAdd reply: 20 blocks the new buddy, 30 opens a chat with it.
		pendingMenuAction = item.getItemId() * 10;
		switch (item.getItemId()) {
		case 0:
			smartFox.send(new AddBuddyRequest(userName));
			break;
		case 1:
			CupidUtil.openProfile(this, userName);
			break;
		case 2:
			SfsUtils.blockOrAddBuddy(smartFox, userName);
			break;
		case 3:
			SfsUtils.addBuddy(this, smartFox, smartFox.getUserManager().getUserByName(userName));
			break;
		case 4:
			CupidUtil.reportUser(this, userName, "Why Report");
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		DialogHelper.showExitConfirmDialog(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		initViews();
		registerEventListeners();
		joinLastRoom();
		// The replies go to the application-wide listener.
		SfsUtils.requestUserInfo();
		SfsUtils.requestProfile(this, smartFox);
		new Thread(new ChatStartupTask(this)).start();
		handler = new Handler();
		// The Handler is created in onCreate on the main thread, so AdRefreshTask runs on the UI
		// thread; onDestroy removes it again.
		handler.post(new AdRefreshTask(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateMailButton();
		refreshAds();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so no ad refresh runs after the
		// screen is gone.
		handler.removeCallbacksAndMessages(null);
		if (adView != null) {
			adView.destroy();
		}
		for (String type : EVENTS) {
			smartFox.removeEventListener(type, this);
		}
		super.onDestroy();
	}
}
