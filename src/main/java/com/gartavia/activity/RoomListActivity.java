/*
 * Shows the SmartFox client's rooms in an expandable list and keeps that list current. onCreate
 * sets the layout, binds views in initViews, creates the adapter in initRoomList, and then
 * registerSmartFoxListeners adds four room event listeners and copies the client's known rooms
 * into the adapter, so the adapter must exist before that last step. Client events reach dispatch
 * and are handled on the UI thread by RoomListEventHandler, and onDestroy removes the same four
 * listeners. Room creation goes through showCreateRoomDialog, which checks a purchase flag and a
 * one-room limit first.
 */
package com.gartavia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.iab.IabConfig;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.InterstitialAdHelper;
import com.gartavia.widget.DialogHelper;
import com.gartavia.widget.RoomExpandableListAdapter;
import com.gartavia.widget.RoomGroup;
import com.zalrabex.util.Logger;

import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;

/**
 * The activity also handles its own button clicks; onItemClick is empty, and list clicks go to the
 * child and group listeners set in initRoomList.
 */
public class RoomListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	TextView titleView;
	private Button createRoomButton;
	private Button showUsersButton;
	ExpandableListView roomListView;
	RoomExpandableListAdapter roomListAdapter;
	RoomGroup selectedGroup;

	private void initViews() {
		// Any exception while finding or wiring views is logged and swallowed, so onCreate carries
		// on with whatever fields were set before it.
		try {
			roomListView = findViewById(R.id.roomlist_lv_room_list);

			titleView = findViewById(R.id.roomlist_txtTitle);

			CupidUtil.bindCloseButton(this, R.id.roomlist_button_back);
			showUsersButton = findViewById(R.id.roomlist_show_userlist);
			showUsersButton.setOnClickListener(this);

			createRoomButton = findViewById(R.id.roomlist_create_room);
			createRoomButton.setOnClickListener(this);
		} catch (Exception e){
			e.printStackTrace();
			Logger.debug("RoomListActivity", e.getMessage());
		}
	}

	private void initRoomList() {
		// Uses roomListView, so it must run after initViews.
		roomListAdapter = new RoomExpandableListAdapter(this);
		roomListView.setAdapter(roomListAdapter);

		roomListView.setOnChildClickListener(new RoomListChildClickListener(this));
		roomListView.setOnGroupClickListener(new RoomListGroupClickListener(this));
		roomListView.setOnCreateContextMenuListener(new RoomListContextMenuListener(this));
	}

	final void enableCreateButton() {
		createRoomButton.setEnabled(true);
	}

	private void registerSmartFoxListeners() {
		// Register SmartFoxServer listener to enable event dispatching to the
		// handler method
		if (smartFox == null) {
			// A new client is created only when none is set; the listeners below attach to
			// whichever client is in the field.
			smartFox = new SmartFox(false);
		}
		smartFox.addEventListener("roomAdd", this);
		smartFox.addEventListener("roomRemove", this);
		smartFox.addEventListener("roomNameChange", this);
		smartFox.addEventListener("roomCreationError", this);
		// Rooms the client already knows are copied into the adapter once here; later changes come
		// only through the events registered above.
		List roomList = smartFox.getRoomList();
		for(int i=0;i<roomList.size();i++){
			Room room = (Room)roomList.get(i);
			roomListAdapter.addRoom(room);
		}
	}

	// ===================================================================
	// Event Handlers
	// ===================================================================

	void showCreateRoomDialog() {
		// Without the create-room feature the user only sees an upgrade prompt, whose OK button is
		// handled by RoomListCreateRoomClickListener.
		if (!IabConfig.hasCreateRoom()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String message = "You don't have this feature .Please upgrade to create a custom room";
			builder.setMessage(message);
			builder.setPositiveButton("OK", new RoomListCreateRoomClickListener(this));
			final Dialog dialog = builder.create();
			dialog.show();
		} else {
			// Any existing entry in ChatApplication.rooms blocks creation: with one room, 1 >= 1
			// holds, so the limit message shows and the method returns before any dialog.
			if(ChatApplication.rooms.size() >= 1){
				DialogHelper.showMessageDialog(this,"Sorry!","you can only have 1 room ");
				return;
			}
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			final EditText roomName = new EditText(this);
			alert.setMessage("Please enter room name :");
			alert.setView(roomName);
			alert.setTitle("New Room");
			// The EditText is passed to the OK listener so the typed name can be read when OK is
			// pressed.
			alert.setPositiveButton("OK",new RoomListCreateRoomDialogListener(this, roomName));
			alert.setNegativeButton("Cancel",new RoomListDismissListener(this));
			final Dialog dialog = alert.create();
			dialog.show();
		}
	}

	// ===================================================================
	// View Implementations
	// ===================================================================

	protected void showMessage(String caption, String message) {
		DialogHelper.showMessageDialog(this, caption, message);
	}

	@Override
	public void dispatch(BaseEvent event) {
		// Dispatch Events
		Logger.verbose("dispatch", event.getType());
		// Handling is posted to the UI thread as a RoomListEventHandler that holds this activity
		// and the event, since it touches views.
		runOnUiThread(new RoomListEventHandler(this, event));
	}

	// ===================================================================
	// Android Implementations
	// ===================================================================

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		// Both ids open the same dialog; only roomlist_create_room is wired to this listener in
		// initViews.
		case R.id.roomlist_create_room:
		case R.id.roomlist_button_create_room:
			showCreateRoomDialog();
			break;
		case R.id.roomlist_show_userlist:
			Intent intent = new Intent(this, UserListActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		ChatApplication.getInstance();
		// ChatApplication.roomListVisits counts resumes. An interstitial shows on every resume whose
		// count is a multiple of AppConfig.interstitialInterval; with 5, that is the 5th, 10th and
		// 15th resume.
		ChatApplication.roomListVisits++;
		if (ChatApplication.roomListVisits % AppConfig.interstitialInterval == 0) {
			InterstitialAdHelper.showInterstitial();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set IPv4 as preferred protocol stack
		System.setProperty("java.net.preferIPv6Addresses", "false");

		// Initialize the GUI
		setContentView(R.layout.activity_roomlist);

		// UI references
		initViews();
		initRoomList();
		// Register listeners and load the room list
		registerSmartFoxListeners();

		CupidUtil.attachHandler(this, new Handler());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the same four events added in registerSmartFoxListeners, so this activity stops
		// receiving them once destroyed.
		if (smartFox != null) {
			smartFox.removeEventListener("roomAdd", this);
			smartFox.removeEventListener("roomRemove", this);
			smartFox.removeEventListener("roomNameChange", this);
			smartFox.removeEventListener("roomCreationError", this);
		}
	}
}
