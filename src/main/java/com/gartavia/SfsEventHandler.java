/*
 * Handles one SmartFoxServer client event when run: it prepares a looper for the current thread,
 * picks a branch by the event's type string, and quits the looper at the end. Chat and buddy
 * messages are stored through ChatApplication's static methods, profile and user-info extension
 * responses update ChatApplication state or show a dialog on the current activity, and most other
 * types are only logged. In a userinfo.get response for the logged-in user, purchase records in
 * the buy array switch IabConfig feature flags on, and the product named by
 * IabConfig.subscriptionName also starts a PurchaseVerifyTask on a new thread.
 */
package com.gartavia;

import android.app.Activity;
import android.os.Looper;

import com.gartavia.iab.IabConfig;
import com.zalrabex.chat.model.UserInfo;
import com.zalrabex.chat.model.UserProfile;
import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.User;

class SfsEventHandler implements Runnable {
	
	final  GlobalEventListener owner;
	/**
	 * The single event this instance handles; its type string and argument map drive every branch
	 * of run().
	 */
	final BaseEvent event ;

	SfsEventHandler(GlobalEventListener owner ,BaseEvent event){
		this.owner = owner;
		this.event = event;
	}
	
	@Override
	public void run() {
	   // Looper.prepare throws if the thread already has a looper, so run() must execute on a
	   // thread that has none, such as a fresh worker thread, and the looper is quit at the end.
	   Looper.prepare();
	    
		  // This check stands apart from the chain below; a privateMessage event matches none of
		  // the later branches, so it is handled only here. The message is stored before the
		  // sender is added.
		  if (event.getType().equalsIgnoreCase("privateMessage")) {
			    User user  = (User) event.getArguments().get("sender");
			    String msg  =   event.getArguments().get("message").toString();
					
					Logger.debug("MyGlobalEventListener", "SFSEvent.PRIVATE_MESSAGE  ["
									+ user.getName() + "]: " + msg);
				
					ChatApplication.addUserMessage(user, 	msg);		
					ChatApplication.addUser(user);
				}
				// userVariablesUpdate, buddyMessage and roomJoin are matched ignoring case; every
				// other type in this chain needs an exact match.
				if (event.getType().equalsIgnoreCase("userVariablesUpdate")) {
					ChatApplication.loadUserVariables();
				} else if (event.getType().equals("logout")) {
					Logger.debug("MyGlobalEventListener",
							"User have logout the zone!");
				} else if (event.getType().equals("connectionLost")) {

					// The reason string only picks the log text: manual, idle, kick and ban each
					// have their own message, and any other value gets the unknown-reason one.
					String reason = (String) event.getArguments().get(
							"reason");

					Logger.debug("MyGlobalEventListener",
							"A disconnection occurred :" + reason);

					if (!reason.equals("manual")) {
						if (reason.equals("idle")) {
							Logger.debug("MyGlobalEventListener",
									"A disconnection occurred due to inactivity");
						} else if (reason.equals("kick")) {
							Logger.debug("MyGlobalEventListener",
									"You have been kicked by the moderator");
						} else if (reason.equals("ban")) {
							Logger.debug("MyGlobalEventListener",
									"You have been banned by the moderator");
						} else {
							Logger.debug("MyGlobalEventListener",
									"A disconnection occurred due to unknown reason; please check the server log");
						}

					} else {
						Logger.debug("MyGlobalEventListener",
								"A disconnection occurred :Manual ");
					}
				} else if (event.getType().equalsIgnoreCase(
						"buddyMessage")) {
					// When isItMe is true the event is about the current user and is ignored;
					// otherwise the message is stored only when a Buddy object is present, and
					// then that buddy is added as a friend.
					Boolean isItMe = (Boolean) event.getArguments().get(
							"isItMe");

					if (isItMe) {
						// ignore it
					} else {
						Buddy buddy = (Buddy) event.getArguments().get(
								"buddy");

						if (buddy != null) {
							String strMessage = event.getArguments()
									.get("message").toString();
							Logger.debug(
									"MyGlobalEventListener",
									"SFSBuddyEvent.BUDDY_MESSAGE  ["
											+ buddy.getName() + "]: "
											+ strMessage);
							ChatApplication.addBuddyMessage(buddy, strMessage);
							ChatApplication.addFriend(buddy);
						}
					}

				} else if (event.getType().equalsIgnoreCase("roomJoin")) {
					Logger.debug("MyGlobalEventListener",
							"SFSEvent.ROOM_JOIN    ");
				} else if (event.getType().equals("userEnterRoom")) {
					Logger.debug("MyGlobalEventListener",
							"SFSEvent.USER_ENTER_ROOM    ");
				} else if (event.getType().equals("userExitRoom")) {
					Logger.debug("MyGlobalEventListener",
							"SFSEvent.USER_EXIT_ROOM    ");
				} else if (event.getType().equals("buddyAdd")) {
					Logger.debug("MyGlobalEventListener",
							"SFSBuddyEvent.BUDDY_ADD    ");
				} else if (event.getType().equals("buddyBlock")) {
					Buddy buddy = (Buddy) event.getArguments().get(
							"buddy");
					boolean isBlocked = buddy.isBlocked();

					Logger.debug("MyGlobalEventListener",
							"SFSBuddyEvent.BUDDY_BLOCK :  " + "Buddy "
									+ buddy.getName() + " is now "
									+ (isBlocked ? "blocked" : "unblocked"));

				} else if (event.getType().equals("buddyRemove")) {
					Logger.debug("MyGlobalEventListener",
							"SFSBuddyEvent.BUDDY_REMOVE    ");
				} else if (event.getType().equals("buddyError")) {
					Logger.debug("MyGlobalEventListener",
							"SFSBuddyEvent.BUDDY_ERROR :  "
									+ event.getArguments().get(
											"errorMessage"));

				} else if (event.getType().equals(
						"buddyOnlineStateChange")) {
					Logger.debug("MyGlobalEventListener",
							"SFSBuddyEvent.BUDDY_ONLINE_STATE_UPDATE    ");
					Boolean isItMe = (Boolean) event.getArguments().get(
							"isItMe");

					// For the current user the online state comes from the client's buddy manager,
					// not from the event arguments.
					if (isItMe) {
						Logger.debug(
								"MyGlobalEventListener",
								"I'm now"
										+ (ChatApplication.SmartFoxClient
												.getBuddyManager()
												.getMyOnlineState() ? "online"
												: "offline"));
					} else {
						Buddy buddy = (Buddy) event.getArguments().get(
								"buddy");
						Logger.debug("MyGlobalEventListener", "My buddy "
								+ buddy.getName() + " is now"
								+ (buddy.isOnline() ? "online" : "offline"));
					}

				} else if (event.getType().equals("publicMessage")) {

					Logger.debug("MyGlobalEventListener",
							"SFSEvent.PUBLIC_MESSAGE    ");
				} else if (event.getType().equals("moderatorMessage")) {
					// The moderator sends a system message
					User sender = (User) event.getArguments().get(
							"sender");
					String msg        = event.getArguments().get(
							"message").toString();

					Logger.debug("MyGlobalEventListener",
							"SFSBuddyEvent.MODERATOR_MESSAGE  ["
									+ sender.getName() + "]: " + msg);
				} else if (event.getType().equals(
						"buddyVariablesUpdate")) {
					// BuddyVariables were updated for a certain Buddy or for the
					// current user
					Boolean isItMe = (Boolean) event.getArguments().get(
							"isItMe");
					if (isItMe) {
						Logger.debug("MyGlobalEventListener",
								"I've updated the following Buddy Variables:");

						// changedVars holds variable names; each value is looked up on the buddy
						// manager, as the current user's own variable here and through the buddy's
						// name in the other branch.
						List<String> changedVars = (List<String>) event
								.getArguments()
								.get("changedVars");
						for (String var : changedVars) {
							Logger.debug("MyGlobalEventListener", var
									+ "-->"
									+ ChatApplication.SmartFoxClient.getBuddyManager()
											.getMyVariable(var).getValue());
						}
					} else {
						// If the event IS NOT about the current user, then the Buddy
						// to which it is about can be
						// retrieved from the event parameters
						Buddy buddy = (Buddy) event.getArguments().get(
								"buddy");

						String buddyName = buddy.getName();
						Logger.debug("MyGlobalEventListener", "My buddy " + buddyName
								+ " updated the following Buddy Variables:");

						// Get the list of changed Buddy Variables
						List<String> changedVars = (List<String>) event
								.getArguments()
								.get("changedVars");

						// Buddy vars are looked up on the buddy through the buddy manager
						for (String var : changedVars) {
							Logger.debug(
									"MyGlobalEventListener",
									var
											+ "-->"
											+ ChatApplication.SmartFoxClient
													.getBuddyManager()
													.getBuddyByName(buddyName)
													.getVariable(var).getValue());

						}
					}

				} else if (event.getType().equals("extensionResponse")) {
					Logger.debug("MyGlobalEventListener",
							" SFSEvent.EXTENSION_RESPONSE profile get ");
					// cmd names the server extension command; every comparison below ignores case,
					// so PROFILE.GET also matches profile.get. Commands with no branch are only
					// logged above.
					String cmd = event.getArguments().get("cmd").toString();
					Logger.debug("MyGlobalEventListener",
							"SFSEvent.EXTENSION_RESPONSE  :  " + cmd);

					if (cmd.equalsIgnoreCase("profile.get")) {
						ISFSObject params = (ISFSObject) event
								.getArguments()
								.get("params");

						// The profile arrives as a class instance inside the params object; when
						// it is null only an error is logged and updateProfile is not called.
						UserProfile profile = (UserProfile) params
								.getClass("userprofile");

						if (profile != null) {
							Logger.debug("MyGlobalEventListener",
									"get profile success");

							ChatApplication.updateProfile(profile );

						} else {

							Logger.debug("MyGlobalEventListener",
									"get profile error");
						}

					} else if (cmd.equalsIgnoreCase("profile.result")) {

						ISFSObject params = (ISFSObject) event
								.getArguments()
								.get("params");
						// success is read as an int: any value above zero counts as success, so 1
						// shows the success dialog and 0 or a negative value shows the error
						// dialog.
						int result  = params
						.getInt("success");

						if (result > 0) {

							Logger.debug("MyGlobalEventListener",
									"profile.result :success");
							
							// With no current activity the outcome is only logged. Otherwise the
							// dialog task goes through runOnUiThread, because this code is off the
							// UI thread: Looper.prepare above would have thrown there, as the UI
							// thread already has a looper.
							Activity activity =  ChatApplication.getInstance().getCurrentActivity();
							String message = "Save profile success";
							if(activity !=null){
								 activity.runOnUiThread(new MessageDialogTask(activity, "Save Profile", message));
							}						

						} else {

							Logger.debug("MyGlobalEventListener",
									"profile.result :error");	
							Activity activity =  ChatApplication.getInstance().getCurrentActivity();
							String message = "Save profile error";
							if(activity !=null){
								 activity.runOnUiThread(new MessageDialogTask(activity, "Save Profile", message));
							}		
						}

					} else if (cmd.equalsIgnoreCase("profile.delete")) {

						// profile.delete and userinfo.update use the same success rule as
						// profile.result but only log the outcome, with no dialog or state change.
						ISFSObject params = (ISFSObject) event
								.getArguments()
								.get("params");
						int result  = params
						.getInt("success");

						if (result > 0) {

							Logger.debug("MyGlobalEventListener",
									"profile.result :success");					
						

						} else {

							Logger.debug("MyGlobalEventListener",
									"profile.result :error");			

						}

					} else if (cmd.equalsIgnoreCase("userinfo.update")) {

						ISFSObject params = (ISFSObject) event
								.getArguments()
								.get("params");
						int result  = params
						.getInt("success");

						if (result > 0) {

							Logger.debug("MyGlobalEventListener",
									" userinfo.update  :success");					
						

						} else {

							Logger.debug("MyGlobalEventListener",
									" userinfo.update :error");			

						}

					}else if (cmd.equalsIgnoreCase("userinfo.get")) {

						UserInfo userInfo = null;
						ISFSObject params = (ISFSObject) event
								.getArguments()
								.get("params");
						
					
						// userInfo stays null when params holds no userinfo class, and then only
						// the error is logged.
						userInfo = (UserInfo)params
						.getClass("userinfo");

						if (userInfo != null) {
							
							// Only the logged-in user's own record, matched by name ignoring case,
							// is passed to ChatApplication.mastInfo.clone; records about other
							// users are still parsed and logged below.
							if(userInfo.getUserName().equalsIgnoreCase(ChatApplication.loginName)){
								ChatApplication.mastInfo.clone(userInfo);
							}
						
							// The raw JSON is parsed apart from the UserInfo getters; username,
							// colorname and the counters here are read only for logging, and a
							// missing int field is logged as 0.
							String jsonStr =  userInfo.getJson();
							try {
								JSONObject    json = new JSONObject(jsonStr);
								Logger.debug("MyGlobalEventListener", "json raw data: "+json.toString(4));
								String       jsonName   = json.optString("username");
								
								Logger.debug("MyGlobalEventListener", "json: name "+jsonName); 
								
								String       jsonColorName   = json.optString("colorname");
								Logger.debug("MyGlobalEventListener", "json: colorname "+jsonColorName); 
								
								int          jsonColor   = json.optInt("color",0);
								Logger.debug("MyGlobalEventListener", "json: color "+jsonColor); 
								
								int       jsonAdFree   = json.optInt("adfree", 0);
								Logger.debug("MyGlobalEventListener", "json: adfree "+jsonAdFree); 
								
								int       jsonSubscription   = json.optInt("subscription", 0);
								Logger.debug("MyGlobalEventListener", "json: subscription "+jsonSubscription); 
								
								int       jsonCreateRoom   = json.optInt("createroom", 0);
								Logger.debug("MyGlobalEventListener", "json: createroom  "+jsonCreateRoom);
								
								
									Logger.debug("MyGlobalEventListener", "json: buy "+json.optJSONObject("buy"));
								
							
								JSONObject buyJsonItem;
								
								// Here the JSON username decides, not userInfo.getUserName(). The
								// three basic flags come from the UserInfo getters, each on when
								// its value is above zero: getAdfree() of 1 turns ad-free on, 0
								// turns it off.
								if(ChatApplication.loginName.equalsIgnoreCase(json.optString("username"))){
									IabConfig.setAdFree(   userInfo.getAdfree()>0);
									IabConfig.setColorBubble(userInfo.getColor()>0);
									IabConfig.setSubscribed(userInfo.getSubscription()>0);
									
									// optJSONArray gives null when buy is absent or not an array;
									// only then are all five purchase flags cleared. An empty
									// array clears nothing.
									JSONArray buyJsonArray = json.optJSONArray("buy");
									if(buyJsonArray !=null){
										int count = buyJsonArray.length();
										// Flags are only ever switched on inside this loop, so a
										// product that was listed before but is missing now leaves
										// its flag as it was.
										for(int i=0; i< count; i++){
											buyJsonItem  = buyJsonArray.getJSONObject(i);
											
											Logger.debug("MyGlobalEventListener", "buy item is : "+buyJsonItem.toString(4));
											

											// Each item's originjson holds the order fields;
											// productId, packageName and purchaseToken are read
											// from it. If an item lacks originjson, the exception
											// ends the loop and is caught below.
											JSONObject orderJson = buyJsonItem.optJSONObject("originjson");
											buyJsonItem.optString("skutype");
											
											String productId = orderJson.optString("productId");
											String packageName = orderJson.optString("packageName");
											String purchaseToken = orderJson.optString("purchaseToken");
											
											
											// Product IDs are compared ignoring case against four
											// fixed IDs, each setting one flag; for example
											// 2_color_bubble_normal turns on the bubble
											// subscription. Any other ID is checked against
											// IabConfig.subscriptionName.
											if("1_no_ads".equalsIgnoreCase(productId)){
												IabConfig.setPremium(true);
											}else if("2_color_bubble_normal".equalsIgnoreCase(productId)){
												IabConfig.setBubbleSubscription(true);
												
											}else if("1_create_room".equalsIgnoreCase(productId)){
												IabConfig.setCreateRoomSubscription(true);
												
											}else if("1_offline_message".equalsIgnoreCase(productId)){
												IabConfig.setOfflineSubscription(true);
											}else{
												
												if(IabConfig.subscriptionName.equalsIgnoreCase(productId)){
													
													IabConfig.setAllAccess(true);
													
													//get these data to verify
													Thread thread = new Thread(new PurchaseVerifyTask(SfsEventHandler.this, packageName, productId, purchaseToken));
													thread.start();
												}
											}										
											
										}
									}else{
										IabConfig.setPremium(false);
										IabConfig.setBubbleSubscription(false);
										IabConfig.setAllAccess(false);
										IabConfig.setCreateRoomSubscription(false);
										IabConfig.setOfflineSubscription(false);
											
									}
								}
							} catch (Exception e) {

								// A JSON parse failure or any exception in the buy loop lands
								// here; flags already set stay set, and the success log below
								// still follows because the catch does not return.
								e.printStackTrace();
								Logger.debug("MyGlobalEventListener",
										" userinfo.get json parse error : "+e.getMessage());
							}
							
							Logger.debug("MyGlobalEventListener",
									"userinfo.get :success");
							
						} else {

							Logger.debug("MyGlobalEventListener",
									"userinfo.get :error");
						}

					} 

				}
	  
		// Dialogs go to the activity's UI thread, so nothing waits on this looper: release it and
		// let the thread end.
		Looper.myLooper().quit();
		
	}

}
