/*
 * Keeps the whole chat session in static fields: one SmartFox client, the signed-in user, rooms,
 * users, friends, queued messages, per-user chat histories and profile records. onCreate stores
 * the instance, registers one GlobalEventListener for the client's events and sets up the image
 * loader. Event handlers and screens then call the add methods to fill the lists, and
 * getConversations folds the queued messages into one summary entry per sender. logout and exitApp
 * send a logout request, disconnect, save the last login name and, if asked, the password, then
 * empty the session lists. Only addProfile is synchronized; the other lists are plain ArrayLists.
 */
package com.gartavia;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.net.Uri;

import com.chatforwhatsapp.R;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PreferencesHelper;
import com.zalrabex.chat.model.Message;
import com.zalrabex.chat.model.UserInfo;
import com.zalrabex.chat.model.UserProfile;
import com.zalrabex.util.Logger;
import com.zalrabex.util.NetUtil;
import com.zalrabex.util.cache.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.requests.LogoutRequest;
import sfs2x.client.requests.buddylist.InitBuddyListRequest;

public class ChatApplication extends Application {

    /**
     * Set first thing in onCreate; getInstance returns null before that.
     */
    private static ChatApplication m_instance;
    public static ComponentName m_component;
    public static ImageLoader imageCache; // for download image and load them.

    /**
     * finishActivities calls finish on every entry but does not remove it, and nothing in this
     * class adds to the list.
     */
    public static List activities = new ArrayList();
    public static boolean autoLoginEnabled = true;
    public static boolean enabled = true;
    public static int maxItems;

    public static String registrationId = "";

    public static int W_curLevel;
    public static int roomListVisits = 0;

    /**
     * Flat list of every received message; each entry carries its sender, read flag and total.
     * getConversations derives per-sender summaries from it in place.
     */
    public static List W_Messages = new ArrayList();
    /**
     * Rebuilt from scratch by each getConversations call, so a list returned earlier changes under
     * its holder.
     */
    public static List W_Conversations = new ArrayList();
    public static List W_Friends = new ArrayList();
    public static List userList = new ArrayList();

    public static boolean exitSync = false;

    public static boolean debugMode = false;
    public static int messageListVisits = 0; // visits of the message list

    public static boolean isInit = false;

    public static User m_owner = null; // who is using this software (current user)
    public static Buddy m_chatTarget = null;

    public static String loginName = "";
    public static String loginPassword = "";

    public static boolean busyStatus = false;

    public static List<Room> rooms = new ArrayList();

    public static HashMap messageCache = new HashMap();
    public static HashMap bubbleCache = new HashMap();
    public static HashMap avatarCache = new HashMap();

    /**
     * The object lives for the whole process: logout clears its fields, and updateProfile and
     * loadUserVariables write into the same instance.
     */
    public static UserProfile mastProfile = new UserProfile("http://static.messenger.example:8080/profile/upload/");
    public static UserInfo mastInfo = new UserInfo();

    private Activity mActivity = null;

    public static SmartFox SmartFoxClient;

    public static String defaultRoom;

    public static GlobalEventListener eventListener;

    @Override
    public void onCreate() {

        super.onCreate();

        m_instance = this;
        // The listener must exist before initEventListeners, which registers this same object for
        // every event type.
        eventListener = new GlobalEventListener();
        initEventListeners();

        imageCache = new ImageLoader(this.getApplicationContext(), "messenger");
        imageCache.setDefaults(R.drawable.a_default_profile_70, 70);
        imageCache.setFileCacheSize(AppConfig.maxCacheBytes, AppConfig.thumbCacheBytes);
        imageCache.setMemoryCacheSize(AppConfig.memoryCacheBytes);

        defaultRoom = AppConfig.getDefaultRoomName();
    }

    @Override
    public void onTerminate() {

        // Listeners are detached before the process is killed by System.exit(0).
        super.onTerminate();

        if ( SmartFoxClient != null ) {

			SmartFoxClient.removeEventListener("roomJoin", eventListener);
			SmartFoxClient.removeEventListener("userEnterRoom", eventListener);
			SmartFoxClient.removeEventListener("userExitRoom", eventListener);
			SmartFoxClient.removeEventListener("userVariablesUpdate", eventListener);
			
			SmartFoxClient.removeEventListener("moderatorMessage", eventListener);
			SmartFoxClient.removeEventListener("extensionResponse", eventListener);
			
			SmartFoxClient.removeEventListener("buddyAdd", eventListener);
			SmartFoxClient.removeEventListener("buddyError", eventListener);
			SmartFoxClient.removeEventListener("buddyRemove", eventListener);
			SmartFoxClient.removeEventListener("buddyListInit", eventListener);
			SmartFoxClient.removeEventListener("buddyOnlineStateChange", eventListener);
			SmartFoxClient.removeEventListener("buddyMessage", eventListener);
			SmartFoxClient.removeEventListener("buddyVariablesUpdate", eventListener);
			
			SmartFoxClient.removeEventListener("privateMessage", eventListener);
		}

        System.exit(0);
    }


    /**
     * The update type selects the fields that are copied. 100 copies the whole profile, then
     * restores the stored login password and keeps the incoming password as the MD5 value. 1
     * changes only the password, 2 only the email, and any other id copies the whole profile.
     */
    public static void updateProfile(UserProfile profile) {

        if (profile.getUpdateTypeID() == 100) {
            mastProfile.clone(profile);
            mastProfile.setPass(loginPassword);
            mastProfile.setPassMD5(profile.getPass());
        } else if (profile.getUpdateTypeID() == 1) {
            mastProfile.setPass(profile.getPass());
        } else if (profile.getUpdateTypeID() == 2) {
            mastProfile.setEmail(profile.getEmail());
        } else {
            mastProfile.clone(profile);
        }
    }

    public static ChatApplication getInstance() {
        return m_instance;
    }

    /**
     * Matches the sender name without regard to case and removes through the iterator, which
     * avoids a ConcurrentModificationException on W_Messages.
     */
    public static void removeHistory(String userName) {

        Iterator it = W_Messages.iterator();
        while ( it.hasNext() ) {
            Message msg = (Message) it.next();
            if ( msg.getUserName().equalsIgnoreCase(userName) ) {
                it.remove();

            }
        }
    }

    // adds a message with the given id unless one with that id is already queued;
    // when only friends are allowed, messages from unknown or temporary buddies are skipped.
    public static void addMessage(String userName, String content, Date sendTime, int id) {

        // The preference defaults to false, so all senders are accepted until friends-only mode is
        // turned on.
        boolean friendsOnly = PreferencesHelper.getBoolean(m_instance, "cupid.chat.friends", false);
        Buddy buddy = SmartFoxClient.getBuddyManager().getBuddyByName(userName);
        // && binds tighter than ||, so this reads !friendsOnly || (buddy != null &&
        // !buddy.isTemp()). With friendsOnly true and an unknown sender, the buddy is null and the
        // message is dropped.
        if (!friendsOnly || buddy != null && !buddy.isTemp()) {
            boolean exists = false;
            // A linear scan over all queued messages. A second call with id 7 finds the first
            // message and adds nothing.
            Iterator iter = W_Messages.iterator();
            while (iter.hasNext()) {
                if (((Message) iter.next()).getId() == id) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                Message chatMsg = new Message();
                chatMsg.setId(id);
                // Server messages are stored as category 1, unread, with a total of 1 until
                // getConversations recounts them.
                chatMsg.setCategory(1);
                chatMsg.setMessage(content);
                chatMsg.setUserName(userName);
                chatMsg.setSendTime(sendTime);
                chatMsg.setRead(false);
                chatMsg.setTotal(1);
                W_Messages.add(chatMsg);
            }
        }
    }

    /**
     * m_owner must be non-null, because its name is used to keep the signed-in user out of
     * W_Friends. Duplicates are detected through Buddy.equals.
     */
    public static void addFriend(Buddy buddy) {

        if (buddy != null) {
            if (!W_Friends.contains(buddy) && !buddy.getName().equals(m_owner.getName())) {
                W_Friends.add(buddy);
            }
        }
    }

    /**
     * Unlike addMessage, this has no id and no duplicate check. Each call appends a new entry, and
     * temporary buddies are dropped only in friends-only mode.
     */
    public static void addBuddyMessage(Buddy buddy, String message) {

        boolean friendsOnly = PreferencesHelper.getBoolean(m_instance, "cupid.chat.friends", false);
        if (!buddy.isTemp() || !friendsOnly) {
            String userName = buddy.getName();

            Message chatMsg = new Message();
            chatMsg.setMessage(message);
            chatMsg.setUserName(userName); // sender is here.
            chatMsg.setSendTime(new Date());

            // A message from the buddy currently open in the chat counts as read, so
            // getConversations gives it a total of 0.
            if (buddy.equals(ChatApplication.m_chatTarget)) {
                chatMsg.setRead(true); // current chat target.
            } else {
                chatMsg.setRead(false);
            }
            chatMsg.setTotal(1);
            W_Messages.add(chatMsg);
        }
    }

    public static void addRoom(Room room) {

        if (!rooms.contains(room)) {
            rooms.add(room);
        }
    }

    public static void addUser(User user) {

        // Skips the signed-in user and any user already listed, judged by User.equals.
        if (!userList.contains(user) && !user.equals(m_owner)) {
            userList.add(user);
        }

    }

    /**
     * Appends unconditionally, with no friends-only filter and no duplicate check.
     */
    public static void addUserMessage(User user, String message) {

        String userName = user.getName();
         
        Message chatMsg = new Message();
        chatMsg.setMessage(message);
        chatMsg.setUserName(userName); // sender is here.
        chatMsg.setSendTime(new Date());
        chatMsg.setRead(false);
        chatMsg.setTotal(1);
        W_Messages.add(chatMsg); // add this message into system.
    }

    /**
     * The request is sent before disconnecting; afterwards the client is no longer connected.
     */
    public static void logout( boolean clearPass) {

    	SmartFoxClient.send( new LogoutRequest() );
    	SmartFoxClient.disconnect();
    	
    	String snapName = getLoginName() ;
    	// Credentials are saved only when a login name exists. With clearPass the stored password
    	// is overwritten with an empty string.
    	if ( snapName != null && snapName.length() > 0 )
    	{
    		// save info.
    		PreferencesHelper.putString( "LastLoginName", getLoginName() ) ;
    		if (clearPass)
    		{
    			PreferencesHelper.putString( "LastLoginPass", "" ) ;
    		}
    		else
    		{
    			// save info.
    			PreferencesHelper.putString( "LastLoginPass", getLoginPassword() ) ;
    		}
    		
    	}

    	// The lists, the chat target and the owner are reset. loginName, loginPassword,
    	// registrationId and the profile cache are kept.
    	ChatApplication.chatHistories.clear();
    	ChatApplication.W_Messages.clear();
    	ChatApplication.W_Conversations.clear();
    	ChatApplication.userList.clear();
        ChatApplication.W_Friends.clear();
        ChatApplication.onlineBuddies.clear();
        ChatApplication.m_chatTarget = null;
    	ChatApplication.rooms.clear();
    	ChatApplication.cachedBitmap = null;
        
        ChatApplication.m_owner = null;
        
        ChatApplication.mastProfile.clear();
    }

	/**
	 * hasUnreadMessages reports unread messages only while this is true; onMessageListResumed
	 * turns it off.
	 */
	private static boolean notifyOnUnread = false;

    public static void setNotifyOnUnread(boolean notifyOnUnread) {
		ChatApplication.notifyOnUnread = notifyOnUnread;
	}

    public static void onMessageListResumed() {
		setNotifyOnUnread(false);
	}

    public static void setCurrentBuddy(Buddy buddy) {
        ChatApplication.m_chatTarget = buddy;

    }

	/**
	 * Creates the client only if none exists; in normal startup onCreate has already created and
	 * configured it.
	 */
	public static SmartFox getSmartFox()
	{		
		if ( null == SmartFoxClient )
		{
			SmartFoxClient = new SmartFox( false );
									
		}	
		return ChatApplication.SmartFoxClient;   			
	}
 
	public static void setLoginName(String name) {
		ChatApplication.loginName = name;
	}
    
    /**
     * Walks W_Messages from the newest entry backwards. Each message's total is reset to 1 if it
     * is unread or 0 if it is read. The first message seen for a sender, matched without regard to
     * case, becomes that sender's conversation entry, and later unread messages from the same
     * sender add 1 to it. Example: messages [A unread, B read, A unread] give entries A with total
     * 2 and B with total 0. Messages from loginName are never added.
     */
    public static List getConversations() {

        W_Conversations.clear(); // set to origin status.
        // combine the messages of the same user into one conversation.
        Logger.debug("ChatApplication", "message total is: " + ChatApplication.W_Messages.size());
        for (int i = (ChatApplication.W_Messages.size() - 1); i >= 0; i--) {
            Message msg = (Message) ChatApplication.W_Messages.get(i);

            if ( msg.isRead() ) {
				msg.setTotal(0);
            } else {
            	msg.setTotal(1);
            }            
            
            boolean isMember = false;
            String curMsgUser = msg.getUserName();
            for (int j = 0; j < W_Conversations.size(); j++) {
                Message conversation = (Message) W_Conversations.get(j);
                if ( curMsgUser.equalsIgnoreCase(conversation.getUserName()) ) {
                    isMember = true;
					if ( msg.isRead() ) {
						
					} else {
						int total = conversation.getTotal();
						total++;
						conversation.setTotal( total );
					}
                }
            }
            // The entries are the Message objects of W_Messages themselves, so adjusting a
            // conversation's total changes that message.
            if ( !isMember && !curMsgUser.equalsIgnoreCase(loginName) && msg.getTotal() > -1) {
                W_Conversations.add(msg);                
            }
        }        
        return W_Conversations;

    }

	public static void setLoginPassword( String password ) {
		loginPassword = password;		
	}

    /**
     * Null ids and ids shorter than two characters are ignored, and the previous id is kept.
     */
    public static void setRegistrationId(String id) {
        if (id != null) {
            if (id.length() >= 2) {
                ChatApplication.registrationId = id;
            }

        }
    }
  
    /**
     * Called from onCreate; the client is created here if needed, with BlueBox turned off.
     */
    private void initEventListeners() {
    	     	
    	if (null == SmartFoxClient )
    	{
    		SmartFoxClient = new SmartFox( false );
    		SmartFoxClient.setUseBlueBox( false );     		
    	}
    	  	    	
    	SmartFoxClient.addEventListener( "roomJoin", eventListener );
    	SmartFoxClient.addEventListener( "userEnterRoom", eventListener );
    	SmartFoxClient.addEventListener( "userExitRoom", eventListener);
    	SmartFoxClient.addEventListener( "userVariablesUpdate", eventListener);
    	
    	SmartFoxClient.addEventListener( "moderatorMessage", eventListener);
    	SmartFoxClient.addEventListener( "extensionResponse", eventListener);
    	
    	// for Buddy list. 
    	SmartFoxClient.addEventListener( "buddyAdd", eventListener );
    	SmartFoxClient.addEventListener( "buddyBlock", eventListener );
    	SmartFoxClient.addEventListener( "buddyRemove", eventListener );
    	SmartFoxClient.addEventListener( "buddyError", eventListener );
    	SmartFoxClient.addEventListener( "buddyListInit", eventListener );
    	SmartFoxClient.addEventListener( "buddyOnlineStateChange", eventListener );
    	SmartFoxClient.addEventListener( "buddyMessage", eventListener );
    	SmartFoxClient.addEventListener( "buddyVariablesUpdate", eventListener );
    	    	
    	SmartFoxClient.addEventListener( "privateMessage", eventListener );    

        // This keeps pendingRequests non-null even if the field initializer has not yet run.
        if ( pendingRequests == null ) {
            pendingRequests = new ArrayList();
        }
    }
        
    public static List onlineBuddies = new ArrayList();
    
    /**
     * If the buddy manager is not yet initialized, an init request is sent, but the list is read
     * straight away without waiting for buddyListInit. The onlineBuddies field is replaced by the
     * manager's list, then temporary and blocked buddies are removed from it through the iterator.
     */
    public static List getOnlineBuddies() {
    	
    	if ( !SmartFoxClient.getBuddyManager().isInited() ) {
    		SmartFoxClient.send( new InitBuddyListRequest() );    		
    	}
    	    	
        ChatApplication.onlineBuddies = SmartFoxClient.getBuddyManager().getOnlineBuddies();
        
        Iterator itBuddy= ChatApplication.onlineBuddies.iterator();
        while ( itBuddy.hasNext() ) {
        	Buddy buddy = (Buddy) itBuddy.next();
        	if ( buddy.isTemp() || buddy.isBlocked() ) { itBuddy.remove(); }
        }
        
        
    	return ChatApplication.onlineBuddies;
    }

 

    /**
     * Does nothing until m_owner is set. The stored login name and password are then copied into
     * mastProfile, and the portrait is set from the owner's "profile" user variable when it
     * exists.
     */
    public static void loadUserVariables() {
     	
    	User user = ChatApplication.m_owner;    		
		
    	Logger.debug("ChatApplication", "get user varialbs !" );
		
    	if ( user != null) {
			ChatApplication.mastProfile.setUserName( ChatApplication.loginName );
			ChatApplication.mastProfile.setPass( ChatApplication.loginPassword );
			
			UserVariable var = user.getVariable("profile");
			if ( var != null )
			{
				ChatApplication.mastProfile.setPortrait(
						var.getStringValue(), "http://static.messenger.example:8080/profile/upload/" ); 
				Logger.debug("ChatApplication", "get user varialbs :!" + var.getStringValue() );
			}
			else {
				Logger.debug("ChatApplication", "get user varialbs : NULL " );
			}
			
		}
		
    }
    
    /**
     * Returns "" when no one is signed in.
     */
    public static String getCurrentUserName()
    {
    	String username = "";
    	if ( ChatApplication.m_owner != null )
    	{
    		username = ChatApplication.m_owner.getName();    		
    	}
    	return username;
    }

	public Activity getCurrentActivity() {
		return mActivity;
	}
	public void setCurrentActivity(Activity activity) {
		this.mActivity = activity;
	}
	
	private static Bitmap cachedBitmap = null;
	public static Bitmap getCachedBitmap() {
		return cachedBitmap;
	}

	/**
	 * Activities are finished first, then logout(false) keeps the saved password before the
	 * process exits.
	 */
	public static void exitApp() {

		ChatApplication.finishActivities();
		ChatApplication.logout( false );
		System.exit( 0 );
	}
	
	public static void finishActivities() {
		int size = ChatApplication.activities.size(); 
		for ( int i = 0; i < size; i++ )
		{
			Activity activity = (Activity) ChatApplication.activities.get( i );
			activity.finish();			
		}
	}

	/**
	 * A null login name is returned as "", so callers can call length() safely.
	 */
	public static String getLoginName() {
		String loginName = ChatApplication.loginName;
		if ( loginName == null ) {
			loginName = "";
		}
		return loginName;
	}
	
	/**
	 * A null password is returned as "".
	 */
	public static String getLoginPassword() {
		String loginPassword = ChatApplication.loginPassword;
		if ( loginPassword == null ) {
			loginPassword = "";
		}
		return loginPassword;
	}

	/**
	 * As a side effect this rebuilds W_Conversations. The result is true only if notifyOnUnread is
	 * set and at least one conversation has a total above 0.
	 */
	public static boolean hasUnreadMessages() {		
		boolean unread = false;
		
		boolean hasTotal = false;
		List msgs = ChatApplication.getConversations();
		if ( msgs != null )
		{
			for ( int i = 0; i < msgs.size(); i ++ )
			{
				Message msg = (Message) msgs.get( i );
				if ( msg.getTotal() > 0 )
				{
					hasTotal = true;
					break;					
				}				
			}
		}		
		if ( notifyOnUnread && hasTotal ) {
			unread = true;
		}
		
		return unread;
	}


	/**
	 * A null id is returned as "".
	 */
	public static String getRegistrationId() {
		String id = registrationId;
		if ( id == null ) {
			id = "";
		}
		
		return id;		
	}

	public static List pendingRequests = new ArrayList();
	public static boolean isLoggingOut = false;


	public static void putChatHistory(String userName, List histories) {
		chatHistories.put( userName, histories );		
	}

	/**
	 * For an unknown user, an empty list is stored and returned, so items later added to it land
	 * in the map. Each call sorts the stored list in place by send time, earliest first.
	 */
	public static List getChatHistory(String userName) {
		
		List histories = new ArrayList();

		if ( chatHistories.containsKey( userName ) ){
			histories = (List) chatHistories.get( userName );
		} else {
			chatHistories.put( userName, histories );
		}		
											
		Collections.sort(histories, new MessageTimeComparator() );
		
		return histories;
	}
	
	/**
	 * Keys are exact user names, so lookups here are case-sensitive, unlike the name matching
	 * elsewhere in this class.
	 */
	public static HashMap chatHistories = new HashMap();


	public static List profiles = new ArrayList();
	public static synchronized void addProfile(UserProfile profile) {
		profiles.add(profile);
	}

	/**
	 * First searches the cached profiles by name without regard to case. On a miss it makes a
	 * blocking HTTP GET on the calling thread, with the name URL-encoded and the session token
	 * appended, and caches the parsed profile. It returns "" when nothing is found.
	 */
	public static String getProfileUrl(String username) {

		String strProfile = "";
		int pSize = ChatApplication.profiles.size();
		for (int i = 0; i < pSize; i++) {
			UserProfile userProfile = (UserProfile) ChatApplication.profiles.get(i);
			if (userProfile.getUserName().equalsIgnoreCase(username)) {
				strProfile = userProfile.getFullUrl();
				return strProfile;
			}
		} // end of for

		// if no exist, get from server.
		UserProfile profile = CupidUtil.parseUserProfile(
				NetUtil.httpGet( "http://app.messenger.example:8000/api/user/" + Uri.encode(username)
						+ ".json?authtoken=" + SmartFoxClient.getSessionToken() ));

		if (profile != null) {
			// add profile to list.
			ChatApplication.addProfile(profile);
			strProfile = profile.getFullUrl();

		}

		return strProfile;
	}

    /**
     * Once every message is read, the next getConversations gives every conversation a total of 0.
     */
    public static void W_markAllRead() {
    	Iterator iter = W_Messages.iterator();
    	while ( iter.hasNext() ) {
    		Message msg = (Message) iter.next();
    		msg.setRead( true );    		
    	}    	
    }

	/**
	 * Only the messages are cleared; W_Conversations keeps its old entries until getConversations
	 * runs again.
	 */
	public static void W_clear() {

		W_Messages.clear();
	}

}
