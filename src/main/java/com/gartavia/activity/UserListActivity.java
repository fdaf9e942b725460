/*
 * Lists the users of the room the SmartFox client last joined and lets the user act on one through
 * a context menu. onCreate runs initViews first, since it creates userList, then builds the
 * gesture detector, then loadRoomUsers registers six event listeners and fills userList, and only
 * then initListView wraps that list in the adapter. Client events reach dispatch and are handled
 * on the UI thread by UserListEventHandler, and every touch also passes through the detector with
 * UserListSwipeListener. onResume refreshes the adapter and onDestroy removes the six listeners.
 */
package com.gartavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.SfsUtils;
import com.gartavia.widget.UserListAdapter;
import com.zalrabex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.requests.buddylist.AddBuddyRequest;

public class UserListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private Button inviteButton, backButton;
	ListView userListView;
	UserListAdapter userAdapter;
	List<User> userList;
	GestureDetector gestureDetector;

	/**
	 * Holds the id of the latest context menu choice; it is set in onContextItemSelected before
	 * the switch runs.
	 */
	int lastMenuItemId = 0;

	private void initViews() {
		// Created here rather than in loadRoomUsers, so it exists before loadRoomUsers adds to it
		// and before initListView gives it to the adapter.
		userList = new ArrayList();
		// UI references

		titleView = findViewById(R.id.userlist_txtTitle);
		titleView.setText(this.getString(R.string.str_user_list));
		inviteButton = findViewById(R.id.userlist_button_invite_user);
		inviteButton.setOnClickListener(this);
		backButton = findViewById(R.id.userlist_button_back);
		backButton.setOnClickListener(this);
	}

	private void initListView() {
		userListView = findViewById(R.id.userlist_listview);
		userAdapter = new UserListAdapter(this, userList);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(this);
		// Long-pressing a row builds its menu through UserListContextMenuListener; the choice
		// comes back to onContextItemSelected.
		userListView.setOnCreateContextMenuListener(new UserListContextMenuListener(this));
	}

	final void refreshUserList() {
		// Both notifications are sent: the first redraws rows from userList, the second tells
		// observers the old data is no longer valid.
		userAdapter.notifyDataSetChanged();
		userAdapter.notifyDataSetInvalidated();
	}

	final void enableInviteButton() {
		inviteButton.setEnabled(true);
	}

	// ===================================================================
	// SmartFoxServer event listener
	// ===================================================================

	private void loadRoomUsers() {
		// Register SmartFoxServer listener to enable event dispatching to the
		// handler method
		if (smartFox == null) {
			// A new client is created only when none is set; the listeners below attach to
			// whichever client is in the field.
			smartFox = new SmartFox(false);
		}
		smartFox.addEventListener("roomJoin", this);
		smartFox.addEventListener("userEnterRoom", this);
		smartFox.addEventListener("userExitRoom", this);

		smartFox.addEventListener("buddyAdd", this);
		smartFox.addEventListener("buddyError", this);
		smartFox.addEventListener("buddyListInit", this);
		// Only the last joined room is read; with none joined, userList stays empty here.
		Room room = smartFox.getLastJoinedRoom();
		if (room != null) {			
			List<User> roomUsers = room.getUserList();
			for (User user : roomUsers) {
				userList.add(user);
			}
		}
	}

	public void initGestureDetector() {
		// dispatchTouchEvent calls this detector, so onCreate builds it before the list and before
		// any touch can arrive.
		gestureDetector = new GestureDetector(this,
				new UserListSwipeListener(this));
	}

	@Override
	public void dispatch(BaseEvent event) {
		// Dispatch Events
		Logger.verbose("dispatch", event.getType());
		// Handling is posted to the UI thread as a UserListEventHandler that holds this activity
		// and the event.
		runOnUiThread(new UserListEventHandler(this, event));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each touch goes to the detector first; its result is ignored, so normal dispatch to the
		// views still follows.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View button) {
		// Only the back button has a case; the invite button is wired to this listener too, but
		// its clicks match nothing and do nothing.
		switch (button.getId()) {
		case R.id.userlist_button_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		User user = null;
		int userPosition = info.position;
		// The row position indexes userList, and the name is read before the switch so every
		// branch can use it.
		user = userList.get(userPosition);
		String userName = user.getName();
		int menuItemId = item.getItemId();
		lastMenuItemId = menuItemId;
		// Id 0 sends an AddBuddyRequest by name, 1 opens the profile, 2 and 3 call SfsUtils
		// helpers with the name or the User, and 4 calls CupidUtil.reportUser with a prompt text.
		switch (menuItemId) {
		case 0:
			if (user != null) {
				smartFox.send(new AddBuddyRequest(userName));
			}
			break;
		case 1:
			CupidUtil.openProfile(this, userName);
			break;
		case 2:
			SfsUtils.blockOrAddBuddy(smartFox, userName);
			break;
		case 3:
			SfsUtils.addBuddy(this, smartFox, user);
			break;
		case 4:
			CupidUtil.reportUser(this, userName, "Why Report");
			break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set IPv4 as preferred protocol stack
		System.setProperty("java.net.preferIPv6Addresses", "false");

		// Initialize the GUI
		setContentView(R.layout.activity_userlist);

		// UI references
		initViews();
		initGestureDetector();
		loadRoomUsers();
		initListView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smartFox != null) {
			smartFox.removeEventListener("roomJoin", this);
			smartFox.removeEventListener("userEnterRoom", this);
			smartFox.removeEventListener("userExitRoom", this);
			smartFox.removeEventListener("buddyAdd", this);
			smartFox.removeEventListener("buddyError", this);
			smartFox.removeEventListener("buddyListInit", this);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int row, long id) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from userList each time the screen comes back into view.
		refreshUserList();
	}
}
