/*
 * Lists stored conversations from ChatApplication.getConversations() through MessageListAdapter,
 * with a clear button that asks for confirmation and a long-press menu on each row. While the
 * activity lives it listens for SmartFox room join, enter and exit events and hands each one to
 * MessageListEventRunnable on the UI thread; the listeners are added in onCreate and removed in
 * onDestroy. onResume reloads the conversations, redraws the list and reports the resume to
 * ChatApplication.
 */
package com.gartavia.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.MessageListAdapter;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.List;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.User;

/**
 * The app's stored messages, one row per sender with the unread count. CupidUtil.loadMessages
 * opens it with the "title" extra.
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener
{
	ListView messageListView;
	MessageListAdapter messageAdapter;
	/**
	 * The list the adapter was built on; context-menu positions index into it, so any removal here
	 * must be followed by notifyDataSetChanged.
	 */
	List<Message> messages;

	private TextView titleView;
	private Button clearButton;

	private void initViews()
	{
		titleView = findViewById(R.id.messagelist_txtTitle);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			titleView.setText(title);
		}

		clearButton = findViewById(R.id.messagelist_button_clear);
		clearButton.setOnClickListener(this);
		CupidUtil.bindCloseButton(this, R.id.messagelist_button_back);

		messages = ChatApplication.getConversations();
		messageListView = findViewById(R.id.messagelist_lv_message);
		messageAdapter = new MessageListAdapter(this, messages);
		messageListView.setAdapter(messageAdapter);
		// Long-pressed rows get MessageListContextMenu, whose item ids onContextItemSelected
		// switches on.
		messageListView.setOnCreateContextMenuListener(new MessageListContextMenu(this));
	}

	final void enableRightButton() {
		clearButton.setEnabled(true);
	}

	/**
	 * OK hands the clearing to MessageListClearListener and Cancel to MessageListDismissListener;
	 * nothing is cleared before the user confirms.
	 */
	void confirmClear() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(R.string.messagelist_clear_confirm);
		alertDialog.setPositiveButton("OK", new MessageListClearListener(this));
		alertDialog.setNegativeButton("Cancel", new MessageListDismissListener(this));
		alertDialog.create().show();
	}

	@Override
	public void dispatch(final BaseEvent event) {
		Logger.verbose("dispatch", event.getType());
		// The event is handled by MessageListEventRunnable on the UI thread, since it may arrive
		// on another thread.
		runOnUiThread(new MessageListEventRunnable(this, event));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.messagelist_button_clear) {
			confirmClear();
		}
	}

	/**
	 * Menu ids of MessageListContextMenu: 0 removes the sender's messages, 1 opens a private chat,
	 * 2 sends a message if the sender is online.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The row's message is read before the switch because case 0 removes it from the list.
		Message message = messages.get(info.position);

		switch (item.getItemId()) {
		case 0:
			// Both the in-memory row and the sender's stored history are removed, then the list is
			// redrawn.
			messages.remove(info.position);
			ChatApplication.removeHistory(message.getUserName());
			messageAdapter.notifyDataSetChanged();
			break;
		case 1:
			CupidUtil.openPrivateChat(this, message.getUserName());
			break;
		case 2:
			User sendTo = smartFox.getUserManager().getUserByName(message.getUserName());
			if (sendTo == null) {
				DialogHelper.showMessageDialog(this, "Hint ", "The user : "
						+ message.getUserName() + " doesn't be online ! ");
				// When SmartFox knows no user by that name, only a hint is shown and false is
				// returned without calling the superclass.
				return false;
			}
			DialogHelper.showSendMessageDialog(this, sendTo);
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.activity_messagelist);
		initViews();

		smartFox.addEventListener("roomJoin", this);
		smartFox.addEventListener("userEnterRoom", this);
		smartFox.addEventListener("userExitRoom", this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (smartFox != null) {
			smartFox.removeEventListener("roomJoin", this);
			smartFox.removeEventListener("userEnterRoom", this);
			smartFox.removeEventListener("userExitRoom", this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refills the same list that the adapter holds.
		messages = ChatApplication.getConversations();
		messageAdapter.notifyDataSetChanged();
		ChatApplication.onMessageListResumed();
	}
}
