/*
 * Holds a buddy list and its adapter and reacts to SmartFox room and buddy events and to a buddy
 * context menu. onCreate sets the layout, creates an empty list and its adapter in setupViews,
 * then registers four event listeners on the client. Client events reach dispatch and are handled
 * on the UI thread by SettingEventHandler. The context menu acts on the buddy at the pressed
 * position: id 0 sends a RemoveBuddyRequest, 1 opens a private chat, and 2 opens a send-message
 * dialog when the buddy is online.
 */
package com.gartavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.chatforwhatsapp.R;
import com.gartavia.widget.BuddyListAdapter;
import com.gartavia.widget.DialogHelper;
import com.zalrabex.util.Logger;

import java.util.ArrayList;
import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;
import sfs2x.client.requests.buddylist.RemoveBuddyRequest;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button actionButton;
	BuddyListAdapter buddyAdapter;
	List buddyList;

	private void setupViews() {
		// The adapter is built over buddyList, which starts empty; onContextItemSelected indexes
		// that same list by row position.
		buddyList = new ArrayList();
		buddyAdapter = new BuddyListAdapter(this, buddyList);
	}

	// Register SmartFoxServer listeners
	private void registerListeners() {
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
		smartFox.addEventListener("buddyRemove", this);
	}

	final void refreshBuddyList() {
		// Both notifications are sent: the first redraws rows from the current data, the second
		// tells observers the old data is no longer valid.
		buddyAdapter.notifyDataSetChanged();
		buddyAdapter.notifyDataSetInvalidated();
	}

	final void enableActionButton() {
		actionButton.setEnabled(true);
	}

	// ===================================================================
	// SmartFoxServer event listener
	// ===================================================================

	@Override
	public void dispatch(BaseEvent event){
		// Dispatch Events
		Logger.verbose("dispatch", event.getType());
		// Handling is posted to the UI thread as a SettingEventHandler that holds this activity
		// and the event.
		runOnUiThread(new SettingEventHandler(this, event));

	}

	// ===================================================================
	// Android Implementations
	// ===================================================================

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Buddy buddy = null;

		int userPosition = info.position;
		int menuItemId = item.getItemId();
		// The row position indexes buddyList directly, so the list order must match the rows the
		// menu was opened on.
		buddy = (Buddy) buddyList.get(userPosition);

		switch (menuItemId) {
		case 0:
			if (buddy != null) {
				// The request carries only the buddy's name.
				smartFox.send(new RemoveBuddyRequest(buddy.getName()));
			}
			break;

		case 1:
			Intent intent = new Intent(this, ChatPrivateActivity.class);
			Bundle bundle = new Bundle();
			// ChatPrivateActivity receives the buddy's name under the username key.
			bundle.putString("username", buddy.getName());
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case 2:
			// Looks the buddy up among the users the client currently knows; with no match a hint
			// dialog shows and false is returned without calling the superclass.
			User sendTo = smartFox.getUserManager().getUserByName(
					buddy.getName());
			if (sendTo == null) {
				DialogHelper.showMessageDialog(this, "Hint ", "The user : "
						+ buddy.getName() + " doesn't be online ! ");
				return false;
			}

			DialogHelper.showSendMessageDialog(this, sendTo);

			break;
		}
		// Every other path ends here and returns the superclass's result.
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set IPv4 as preferred protocol stack
		System.setProperty("java.net.preferIPv6Addresses", "false");

		// Initialize the GUI
		setContentView(R.layout.activity_setting);

		// UI references
		setupViews();

		// Register SmartFoxServer listeners
		registerListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the client when it is destroyed, covering the four events
		// added in registerListeners.
		if (smartFox != null) {
			smartFox.removeEventListener("roomJoin", this);
			smartFox.removeEventListener("userEnterRoom", this);
			smartFox.removeEventListener("userExitRoom", this);
			smartFox.removeEventListener("buddyAdd", this);
			smartFox.removeEventListener("buddyError", this);
			smartFox.removeEventListener("buddyRemove", this);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int row, long id) {

		try {
			// Row clicks are only logged.
			Logger.debug("SettingActivity", "Listview OnItemClick");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
