/*
 * Shows the user's SmartFox buddy list with a friends tab and a blocked tab, plus a context menu
 * for acting on one buddy. onCreate builds the views, subscribes to the client's room and buddy
 * events, asks the server for the buddy list if the buddy manager is not yet initialized, and then
 * binds the list to a BuddyListAdapter. That order matters, because the adapter is built from the
 * buddies read in the middle step. Client events reach dispatch, which posts them to the UI thread
 * for BuddyListEventHandler. The tab choice lives in showingBlocked and is passed to the adapter
 * on every refresh, and onDestroy removes the same eight listener registrations that onCreate
 * added.
 */
package com.gartavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.util.CupidUtil;
import com.gartavia.widget.BuddyListAdapter;
import com.zalrabex.util.Logger;

import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.BlockBuddyRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;
import sfs2x.client.requests.buddylist.RemoveBuddyRequest;

public class BuddyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    BuddyListAdapter adapter;
    /**
     * Reference taken from the buddy manager in initBuddyList and handed to the adapter on each
     * refresh.
     */
    List<Buddy> buddies;
    ListView listView;
    private TextView friendsTab;
    private TextView blocksTab;
    private Button rightButton;
    private Button leftButton;
    /**
     * Tab background colors: the tab not being shown gets selectedColor, and the shown tab gets
     * friendsColor or blockedColor.
     */
    private int selectedColor;
    private int friendsColor;
    private int blockedColor;
    /**
     * false means the friends tab is shown; refreshList passes it to the adapter, and the context
     * menu uses it to choose between unblock and remove.
     */
    private boolean showingBlocked = false;
    /**
     * Kept so onDestroy can unregister the exact instances added in initBuddyList.
     */
    private IEventListener buddyAddListener;
    private IEventListener buddyErrorListener;

    private void initViews() {
        selectedColor = getResources().getColor(R.color.a_friend_list_seleted_color);
        friendsColor = getResources().getColor(R.color.a_friend_list_friends_color);
        blockedColor = getResources().getColor(R.color.a_friend_list_blocked_color);
        friendsTab = findViewById(R.id.buddylist_friends);
        friendsTab.setText(getString(R.string.strFriends));
        friendsTab.setOnClickListener(this);
        friendsTab.setBackgroundColor(friendsColor);
        blocksTab = findViewById(R.id.buddylist_blocks_txtTitle);
        blocksTab.setText(getString(R.string.blocks));
        blocksTab.setOnClickListener(this);
        // The starting colors match showingBlocked being false: the friends tab is shown and the
        // blocks tab has the unselected color.
        blocksTab.setBackgroundColor(selectedColor);
        rightButton = findViewById(R.id.buddylist_button_right);
        rightButton.setOnClickListener(this);
        leftButton = findViewById(R.id.buddylist_button_left);
        leftButton.setOnClickListener(this);
        CupidUtil.setupMenuBar(this, true);
    }

    private void initBuddyList() {
        // The static client may still be null here, so a new one is created to keep the listener
        // registrations below from failing.
        if (smartFox == null) {
            smartFox = new SmartFox(false);
        }

        smartFox.addEventListener("roomJoin", this);
        smartFox.addEventListener("userEnterRoom", this);
        smartFox.addEventListener("userExitRoom", this);
        smartFox.addEventListener("buddyRemove", this);
        smartFox.addEventListener("buddyBlock", this);
        smartFox.addEventListener("buddyListInit", this);
        buddyAddListener = new BuddyAddListener(this);
        smartFox.addEventListener("buddyAdd", buddyAddListener);
        buddyErrorListener = new BuddyErrorListener(this);
        smartFox.addEventListener("buddyError", buddyErrorListener);
        // The buddy list is requested only once; the server's reply (buddyListInit) refreshes the
        // list read below.
        if (!smartFox.getBuddyManager().isInited()) {
            smartFox.send(new InitBuddyListRequest());
        }
        buddies = smartFox.getBuddyManager().getBuddyList();
    }

    private void initListView() {
        listView = findViewById(R.id.buddylist_lv_buddy);
        // Needs initBuddyList to have run first, so that buddies is set.
        adapter = new BuddyListAdapter(this, buddies);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnCreateContextMenuListener(new BuddyListContextMenuListener(this));
    }

    /**
     * Pushes the current tab flag and buddy list into the adapter and redraws; onResume calls it,
     * so the adapter created in onCreate must already exist.
     */
    final void refreshList() {
        adapter.setShowBlocked(showingBlocked);
        adapter.setBuddies(buddies);
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }

    final void enableRightButton() {
        rightButton.setEnabled(true);
    }

    public void dispatch(BaseEvent baseEvent) {
        Logger.verbose("dispatch", baseEvent.getType());
        // Client callbacks can arrive on a thread other than the UI thread, so the event is
        // wrapped in BuddyListEventHandler and posted with runOnUiThread to keep all view updates
        // on the main thread.
        runOnUiThread(new BuddyListEventHandler(this, baseEvent));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Both header buttons just close the screen.
            case R.id.buddylist_button_left:
                finish();
                break;
            case R.id.buddylist_button_right:
                finish();
                break;
            case R.id.buddylist_friends:

                showingBlocked = false;
                blocksTab.setBackgroundColor(selectedColor);
                friendsTab.setBackgroundColor(friendsColor);

                refreshList();
                // This return ends the method just as the break does in the other branches.
                return;
            case R.id.buddylist_blocks_txtTitle:
                showingBlocked = true;
                blocksTab.setBackgroundColor(blockedColor);
                friendsTab.setBackgroundColor(selectedColor);
                refreshList();
                break;
            default:
                break;
        }

    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        // The ListView supplies an AdapterContextMenuInfo whose position indexes the adapter, so
        // the buddy is the row that was long-pressed in the tab being shown.
        AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        Buddy buddy = ((Buddy) this.adapter.getItem(adapterContextMenuInfo.position));
        Intent intent;
        Bundle bundle;
        switch (menuItem.getItemId()) {
            // Item ids: 0 removes or unblocks, 10 opens the profile, 1 opens a private chat, 3
            // opens an offline message and 2 reports the user.
            case 0:
                // Unblock in the blocked list, otherwise remove the buddy
                if (buddy != null && showingBlocked) {
                    smartFox.send(new BlockBuddyRequest(buddy.getName(), false));
                } else if (buddy != null) {
                    smartFox.send(new RemoveBuddyRequest(buddy.getName()));
                }
                break;

            case 10:
                if (buddy != null) {
                    CupidUtil.openProfile(this, buddy.getName());
                }
                break;
            case 1:
                intent = new Intent(this, ChatPrivateActivity.class);
                bundle = new Bundle();
                bundle.putString("username", buddy.getName());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 3:
                String buddyName = buddy.getName();
                if (buddyName != null) {
                    intent = new Intent(this, ChatPrivateActivity.class);
                    bundle = new Bundle();
                    bundle.putString("username", buddyName);
                    // Same screen and username extra as item 1, plus the issendoffline flag set to
                    // true.
                    bundle.putBoolean("issendoffline", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case 2:
                CupidUtil.reportUser(this, buddy.getName(), "Why Report");
                break;
        }

        // The superclass result is returned even when an item was handled above.
        return super.onContextItemSelected(menuItem);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the IPv4 preference that BaseActivity.onCreate already set.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        setContentView(R.layout.activity_buddylist);
        initViews();
        initBuddyList();
        initListView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false suppresses the options menu that BaseActivity would otherwise inflate.
        return false;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Guards against a null static client; listeners are removed with the same event names and
        // instances used in initBuddyList.
        if (smartFox != null) {
            smartFox.removeEventListener("roomJoin", this);
            smartFox.removeEventListener("userEnterRoom", this);
            smartFox.removeEventListener("userExitRoom", this);
            smartFox.removeEventListener("buddyAdd", buddyAddListener);
            smartFox.removeEventListener("buddyError", buddyErrorListener);
            smartFox.removeEventListener("buddyRemove", this);
            smartFox.removeEventListener("buddyBlock", this);
            smartFox.removeEventListener("buddyListInit", this);
        }
    }

    /**
     * Tapping a row only logs; actions on a buddy go through the context menu.
     */
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        try {
            Logger.debug("BuddyListActivity", "Listview OnItemClick");
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    protected void onResume() {
        super.onResume();
        // Redraws each time the screen comes back, so the rows show the current buddies list and
        // tab state.
        refreshList();
    }
}
