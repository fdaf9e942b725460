/*
 * Serves as the common parent of the chat screens: it points the shared static SmartFox client at
 * the application's instance, adds each created activity to ChatApplication.activities and removes
 * it on destroy, and records the resumed activity as the application's current one. The
 * current-activity slot is set in onResume and cleared in onPause or onDestroy only while it still
 * holds this activity, so a newer screen that resumed first keeps its place. The options menu
 * opens the buddy list, profile and settings screens or the logout and quit dialogs. dispatch does
 * nothing here; subclasses override it to receive client events.
 */
package com.gartavia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.preference.PreferenceActivity;
import com.gartavia.widget.DialogHelper;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

public class BaseActivity extends Activity implements IEventListener {
    /**
     * Static, so every activity shares one client reference; each onCreate reassigns it from
     * ChatApplication.getSmartFox().
     */
    public static SmartFox smartFox;

    private void clearCurrentActivity() {
        Activity currentActivity = ChatApplication.getInstance().getCurrentActivity();
        if (currentActivity != null && currentActivity.equals(this)) {
            ChatApplication.getInstance().setCurrentActivity(null);
        }
    }

    private void initSmartFox() {
        smartFox = ChatApplication.getSmartFox();
    }

    public void connect(String host, int port) {
        // A new thread is started on every call, and it is handed this activity and the shared
        // client along with the target host and port.
        Thread connectThread = new ConnectThread(this, smartFox, host, port);
        connectThread.start();
    }

    public void dispatch(BaseEvent baseEvent) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tells Java networking to prefer IPv4 addresses over IPv6 ones.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        initSmartFox();
        ChatApplication.activities.add(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();

        menuInflater.inflate(R.menu.chat, menu);
        return true;
    }

    protected void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
        ChatApplication.activities.remove(this);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case R.id.menu_friendlist:
                intent = new Intent(this, BuddyListActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_myprofile:
                intent = new Intent(this, ProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_settings:
                intent = new Intent(this, PreferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_logout:
                DialogHelper.showLogoutDialog(this);
                break;
            case R.id.menu_quit:
                DialogHelper.showQuitDialog(this, true);
                break;
        }
        // true is returned for every item, including ids not matched above, so the menu event
        // always counts as handled.
        return true;
    }

    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        ChatApplication.getInstance().setCurrentActivity(this);
        // While ChatApplication.debugMode is set, every activity closes itself right after
        // becoming the current one.
        if (ChatApplication.debugMode) {
            finish();
        }
    }

}
