/*
 * Shows a two-group expandable list: group 0 holds the stored conversations from ChatApplication
 * and group 1 the online buddies. onCreate sets up the views, starts an asynchronous fetch of
 * stored messages (answered by MessageUserListLoadCallback), and registers SmartFox listeners,
 * asking for the buddy list if it is not yet initialised. It then builds the adapter and expands
 * both groups. Server events are pushed to the UI thread through MessageUserListEventRunnable, and
 * each onResume reloads both lists from ChatApplication. Long-press menu actions are chosen by
 * menu item id together with the group that was pressed.
 */
package com.gartavia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.InterstitialAdHelper;
import com.gartavia.widget.MessageUserListAdapter;
import com.koushikdutta.ion.Ion;
import com.zalrabex.chat.model.Message;
import com.zalrabex.util.Logger;

import java.util.List;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.BlockBuddyRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;
import sfs2x.client.requests.buddylist.RemoveBuddyRequest;

public class MessageUserListActivity extends BaseActivity  implements View.OnClickListener,AdapterView.OnItemClickListener
{
	/**
	 * Instance attributes
	 */
	ExpandableListView messageListView;
	MessageUserListAdapter messageAdapter;
	GestureDetector gestureDetector;
	
	private TextView titleView;
	private Button deleteAllButton;
	private Button buddyListButton;
    
	List<Buddy> buddies;
	List messages;
	int contextMenuOffset = 0;
	
	/**
	 * Opens ChatPrivateActivity for the given user with request code 10; a null name is only
	 * logged and nothing opens.
	 */
	final void openPrivateChat(String userName){
		if (userName == null){
			Logger.debug("MessageUserListActivity","No User Name");
			return;
		}
		
		Intent intent = new Intent(this,ChatPrivateActivity.class);

		Bundle extras = new Bundle();
        extras.putString("username", userName);
        intent.putExtras(extras);
        startActivityForResult(intent,10);
	}
	
	/**
	 * Initializes interface
	 */
	private void initViews()
	{		
		// Title
		titleView = findViewById(R.id.messageuserlist_txtTitle);
		titleView.setText(getString(R.string.str_friends_msg));
				
		// Buttons
		deleteAllButton = findViewById(R.id.messageuserlist_button_invite_user);
		deleteAllButton.setOnClickListener(this);
		
		buddyListButton = findViewById(R.id.messageuserlist_button_buddylist);
		buddyListButton.setOnClickListener(this);
		
		findViewById(R.id.messageuserlist_button_offline_msg).setOnClickListener(this);
		
		CupidUtil.setupMenuBar(this,false);
		
		// Only starts the request; the JSON reply is handled later by MessageUserListLoadCallback,
		// not here.
		loadMessages();
	}

    
	/**
	 * Replaces both adapter data sets with the application's current conversation list and online
	 * buddies, so changes made elsewhere, such as in a private chat, show up on every onResume.
	 */
	final void refreshData (){
		messages = ChatApplication.getConversations();
		
		buddies = ChatApplication.getOnlineBuddies();
		
		messageAdapter.setData(messages,buddies);
	}
	
	/**
	 * Initializes the message list
	 */
	private void initMessageList()
	{
		// Fill user list
		messageListView = findViewById(R.id.messageuserlist_lv_message);
		messageAdapter = new MessageUserListAdapter(this);
		
		// add both group
		messageAdapter.initGroups();
		
		messageListView.setAdapter(messageAdapter);
		messageAdapter.notifyDataSetChanged();
        
        //Register Listeners
		messageListView.setOnChildClickListener(new MessageUserListChildClickListener(this));
        messageListView.setOnCreateContextMenuListener(new MessageUserListContextMenu(this));
	}
	
	/**
	 * Re-enables the delete-all button; nothing in this class disables it.
	 */
	final void enableDeleteAllButton(){
		deleteAllButton.setEnabled(true);
	}
	
	/**
	 * Binds SmartFoxServer event listeners
	 */
	private void connectBuddyEvents()
	{
		
		// smartFox is inherited from BaseActivity and is taken from ChatApplication only when
		// still unset.
		if (smartFox == null){
			smartFox = ChatApplication.getSmartFox();
		}
		
		smartFox.addEventListener( "roomJoin", 		 this);
		smartFox.addEventListener( "userEnterRoom", this);
		smartFox.addEventListener( "userExitRoom",  this);
		
		// Buddy stuff
		smartFox.addEventListener( "buddyAdd",  	this);
		smartFox.addEventListener( "buddyError",  	this);
		
		// The buddyListInit listener is added before InitBuddyListRequest is sent so the reply is
		// not missed; the request goes out only when the buddy manager is not initialised yet.
		smartFox.addEventListener("buddyListInit", this);
		
		//Make sure Initialized
		if (!smartFox.getBuddyManager().isInited()){
			smartFox.send(new InitBuddyListRequest());
		}
	}
	
	
	private void loadMessages(){
		// The login name is URI-encoded so names with spaces or symbols stay a single query value;
		// the session token is appended unencoded.
		String url = String.format("http://app.chatservice.example:8000/api/message/msg.json?u1=%s&authtoken=%s",Uri.encode(ChatApplication.loginName),CupidUtil.getSessionToken());
		Ion.with(this).load(url).asJsonArray().setCallback(new MessageUserListLoadCallback(this));
	}
	

	/**
	 * Nothing is deleted here: only the OK button, through MessageUserListClearListener, acts on
	 * the messages.
	 */
	void confirmDeleteAll(){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	        alertDialog.setTitle( "Are you sure you want to delete all your messages?");
	        
	        // OK button
	        alertDialog.setPositiveButton("OK",
	                new MessageUserListClearListener(this));
	        
	        // Cancel button
	        alertDialog.setNegativeButton("Cancel",
	                new MessageUserListDismissListener(this));
	        
	        // Showing Alert Message
	        alertDialog.create().show();
	}
	    	
    public void initGestureDetector() {
    	gestureDetector = new GestureDetector(this, new MessageUserListGestureListener(this));
	}
	
    
    /***
     * Event handler
     */
	@Override
	public void dispatch(final BaseEvent event) {
		// Events may be delivered on any thread, so handling is posted with runOnUiThread to let
		// the runnable touch views.
		Logger.verbose("dispatch",event.getType());
		runOnUiThread(new MessageUserListEventRunnable(this,event));
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {  
		// Every touch goes to the gesture detector first and is then passed on normally, so the
		// list and buttons still get it; this needs initGestureDetector to have run, as onCreate
		// does.
		this.gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/*================================================== Overridden methods ===========================================================*/
    /** Removes event listeners on destroy */
    protected void onDestroy()
    {
    	super.onDestroy();
		// Removes exactly the six event types added in connectBuddyEvents; the two lists must be
		// kept in step or the activity stays registered after it is destroyed.
		if (smartFox != null) {
			smartFox.removeEventListener("roomJoin",		this);
			smartFox.removeEventListener("userEnterRoom",	this);
			smartFox.removeEventListener("userExitRoom",	this);
			
			smartFox.removeEventListener("buddyAdd",		this);
			smartFox.removeEventListener("buddyError",		this);
			
			smartFox.removeEventListener("buddyListInit", this);
		}
    }
    
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageuserlist_button_offline_msg:
			CupidUtil.loadMessages(this,"Offline Messages");
			break;
		case R.id.messageuserlist_button_buddylist:
	    	this.finish();
	    	break;
		// The view with the invite_user id is the delete-all button, so it asks for confirmation.
		case R.id.messageuserlist_button_invite_user:
			confirmDeleteAll();
			break;
		}
	}
	
	public boolean onContextItemSelected(MenuItem item) {
		 ExpandableListView.ExpandableListContextMenuInfo info = 
			 (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();

		 long packedPosition = info.packedPosition;
		 int group = ExpandableListView.getPackedPositionGroup(packedPosition);
		 int child = ExpandableListView.getPackedPositionChild(packedPosition);
		 
		 // getPackedPositionChild gives -1 when the long-press was on a group header, so no action
		 // runs for group rows.
		 if (child < 0){
			 return true;
		 }
		 
		 contextMenuOffset = item.getItemId()*100;
		 // Ids 0 and 1 act only on group 0 (conversations), and ids 11–15 act only on group 1
		 // (buddies); an id used in the other group does nothing. For example, id 1 on group 0
		 // child 2 removes messages[2], clears that user's history, deletes on the server and
		 // refreshes the list.
		 switch (item.getItemId()) {
		    case 0:
		    	//only for messaged user
		    	if (group == 0){
		    		// The index is taken from the adapter position, so a stale index or a
		    		// non-Message item is caught and logged instead of crashing.
		    		try{
		    			Message msg = (Message)messages.get(child);
		    			CupidUtil.openPrivateChat(this,msg.getUserName());
		    		}catch(Exception ex){
		    			Logger.error("MessageUserListActivity",ex.getMessage());
		    		}
		    	}
		    	break;
		    case 1:
		    	if (group == 0){
		    		try{
		    			Message msg = (Message)messages.get(child);
		    			
		    			// The local entry is removed first, then the application history, then the
		    			// server copy, and the adapter is notified last so the list redraws
		    			// without the row.
		    			messages.remove(child);
		    			ChatApplication.removeHistory(msg.getUserName());
		    			CupidUtil.deleteMessage(this,msg.getUserName());
		    			messageAdapter.notifyDataSetChanged();
		    		}catch(Exception ex){
		    			Logger.error("MessageUserListActivity",ex.getMessage());
		    		}
		    	}
		    	break;
		    case 12:
		    	if (group == 1){
		    		Buddy buddy = buddies.get(child);
		    		
		    		CupidUtil.openProfile(this, buddy.getName());
				}
		    	break;
		    case 14:
		    	if (group == 1){
		    		Buddy buddy = buddies.get(child);
		    		
		    		CupidUtil.openPrivateChat(this, buddy.getName());
				}
		    	break;
		    case 15:
		    	if (group == 1){
		    		Buddy buddy = buddies.get(child);
		    		
		    		//report user;
		    		CupidUtil.reportUser(this, buddy.getName(),"Why Report");
				}
		    	break;
		    // Remove and block only send requests; their results arrive later as server events.
		    case 11:
				if (group == 1){
					Buddy buddy = buddies.get(child);
					smartFox.send(new RemoveBuddyRequest(buddy.getName()));					
				}
				break;
		    case 13:				
				if (group == 1){
					
					Buddy buddy = buddies.get(child);
					smartFox.send(new BlockBuddyRequest(buddy.getName(),true));		
				}
				break;
		    default:
		    break;
		  }
		 
		  return super.onContextItemSelected(item);
		}
    
    /** Initializes GUI components */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
         
         // Set before any network call this activity makes.
         System.setProperty("java.net.preferIPv6Addresses", "false");
         setContentView( R.layout.activity_messageuserlist );
         initViews();
         initGestureDetector();
         connectBuddyEvents();

         // Runs after initViews, so the message fetch has already started before the adapter
         // exists.
         initMessageList();
         
         // Expand both groups
         for (int i=0;i<2;i++){
         	messageListView.expandGroup(i);
         }
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
		ChatApplication.onMessageListResumed();
		
		// Show an interstitial on every tenth visit
		ChatApplication.messageListVisits++;
		// The counter is a static on ChatApplication, so it counts visits across activity
		// instances; visits 10, 20, 30 and so on call showInterstitial.
		if (ChatApplication.messageListVisits%10 == 0){
			InterstitialAdHelper.showInterstitial();	}
	}

}
