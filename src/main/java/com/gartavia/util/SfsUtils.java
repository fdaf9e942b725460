/*
 * Static helpers that build and send SmartFox client requests (extension requests for profile and
 * user-info data, buddy add, block and variable requests) and read per-user variables from the
 * client's user manager. Some helpers take a SmartFox argument, while others use the app-wide
 * ChatApplication.SmartFoxClient and ChatApplication.loginName, which must be set before those are
 * called. getProfileUrl reads StringCache first, and updateProfile stores an empty string there
 * for the updated name, which getProfileUrl treats as a miss. getColorBubbleName and
 * hasColorBubble parse the same "json" user variable with the same entitlement test, logging any
 * exception and returning their default. refreshUserInfo passes the stored bubble preference to
 * updateUserInfo, which writes the shared ChatApplication.mastInfo before sending.
 */
package com.gartavia.util;

import android.content.Context;

import com.gartavia.AppConfig;
import com.gartavia.ChatApplication;
import com.gartavia.cache.StringCache;
import com.gartavia.iab.IabConfig;
import com.zalrabex.chat.model.UserInfo;
import com.zalrabex.chat.model.UserProfile;
import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import sfs2x.client.SmartFox;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.RoomVariable;
import sfs2x.client.entities.variables.SFSBuddyVariable;
import sfs2x.client.entities.variables.UserVariable;
import sfs2x.client.requests.ExtensionRequest;
import sfs2x.client.requests.buddylist.AddBuddyRequest;
import sfs2x.client.requests.buddylist.BlockBuddyRequest;
import sfs2x.client.requests.buddylist.SetBuddyVariablesRequest;

public class SfsUtils {

	/**
	 * Returns "" when userName is empty. A non-empty result from StringCache.getValue is used as
	 * is. userName must not be null, because the equals check runs outside the try.
	 */
	public static String getProfileUrl(SmartFox smartFox, String userName, String profileHost){
		String fullUrl = "";
		if (userName.equals("")) 
			fullUrl = "";
		else {
			fullUrl = StringCache.getValue(userName);
		
			try{
				// The lookup runs only when getValue gave nothing. One fixed name maps to a
				// bundled file. Other names need an online user with a "profile" variable, or the
				// result stays "".
				if (fullUrl.length() <= 0) {
					if (userName.equalsIgnoreCase("tina")) {
						// profileHost is joined with no separator, so it must already end with
						// whatever separator the file name needs.
						fullUrl = profileHost + "tina.jpg";
					} else {
						// Only users known to this client's user manager are found; any other name
						// leaves the result as "".
						User user = smartFox.getUserManager().getUserByName(userName);
						if (user != null){
							UserVariable profile = user.getVariable("profile");
							if(profile!=null)
								fullUrl = profileHost + profile.getStringValue();
						}
					}
				}
			} catch (Exception ex) {
				Logger.debug("sfsUtil", "getProfile has an error：" + ex.getMessage());
			}
		}

		return fullUrl;
	}
	
	/**
	 * Sends no parameters and always uses the app-wide ChatApplication.SmartFoxClient connection.
	 */
	public static void requestUserInfo(){
		ExtensionRequest userinfo_get_request = new ExtensionRequest("userinfo.get", null);
		ChatApplication.SmartFoxClient.send(userinfo_get_request);
		Logger.debug("sfsUtil", "send " + "userinfo.get" + " ExtensionRequest");
	}
	
	/**
	 * Asks for the logged-in user's profile by sending ChatApplication.loginName under "username";
	 * send only queues the request, and no reply is returned here.
	 */
	public static void requestProfile(Context context, SmartFox smartFox) {
		ISFSObject params = new SFSObject();
		params.putUtfString("username", ChatApplication.loginName);
		ExtensionRequest profile_get_request = new ExtensionRequest("profile.get", params);
		smartFox.send(profile_get_request);
		Logger.debug("sfsUtil", "send " + "profile.get" + " ExtensionRequest");
	}

	/**
	 * 更新用户的用户资料
	 * 
	 * @param profile
	 *            UserProfile对象
	 * @param updateTypeID
	 *            更新资料项
	 */
	public static void updateProfile(Context context, SmartFox smartFox,
			UserProfile profile, int updateTypeID) {
		ISFSObject params = new SFSObject();
		
		// The update type is set on newprofile, which is filled from profile by clone, rather than
		// on the caller's object.
		UserProfile newprofile = new UserProfile();
		newprofile.clone(profile);
		newprofile.setUpdateTypeID(updateTypeID);
		// The password hash is set from profile after clone, so the request carries it whatever
		// clone copies.
		newprofile.setPassMD5(profile.getPassMD5());
		params.putClass("userprofile", newprofile);
		ExtensionRequest profile_update_request = new ExtensionRequest(
				"profile.update", params);
		smartFox.send(profile_update_request);
		Logger.debug("sfsUtil", "send " + "profile.update" + " ExtensionRequest" + newprofile.toString());
		// Storing an empty string makes getProfileUrl treat this name as a cache miss and read the
		// "profile" user variable again on the next call.
		StringCache.putValue(newprofile.getUserName(), "");
	}

	/**
	 * Sends the update type already stored on profile.
	 */
	public static void updateProfile(Context context, SmartFox smartFox,
			UserProfile profile) {
		
		updateProfile(context, smartFox, profile, profile.getUpdateTypeID());
	}
	
	/**
	 * Both buddy variables go in a single request, so the server receives them together;
	 * whoCanChat is sent unchanged as the "$whocanchat" value.
	 */
	public static void setWhoCanChat(Context context,SmartFox smartFox,String whoCanChat) {
		List buddyProperties = new ArrayList();
		SFSBuddyVariable songTitleVariable = new SFSBuddyVariable("songTitle", "Ascension");
		SFSBuddyVariable whoCanChatVariable = new SFSBuddyVariable("$whocanchat", whoCanChat);
		buddyProperties.add(songTitleVariable);
		buddyProperties.add(whoCanChatVariable);
		SetBuddyVariablesRequest varRequest  = new SetBuddyVariablesRequest(buddyProperties);
		
		smartFox.send(varRequest);
		Logger.debug("sfsUtil", "send " + "SetBuddyVariablesRequest " + "isFriends : " + whoCanChat);
	}
	
	/**
	 * A null selUser sends nothing. For a name already in the buddy list, a private chat is opened
	 * instead of sending a second add request.
	 */
	public static void addBuddy(Context context, SmartFox smartFox, User selUser){
		if(selUser!=null){
			String username = selUser.getName();
			//先检查是用户列表中是否已有此用户名
			Buddy buddy = smartFox.getBuddyManager().getBuddyByName(username);
			if(buddy!=null){
				//如果存在则开始与之私聊
				CupidUtil.openPrivateChat(context, username);
			}else{
				//如果不存在,则添加此用户为好友
				AddBuddyRequest addBuddyRequest = new AddBuddyRequest(username);
				smartFox.send(addBuddyRequest);
			}
			
		}
	}
	
	public static void updateUserInfo(String colorbubblename){
		try {
			ExtensionRequest userinfo_update_request = null;
			
			
			ISFSObject params = new SFSObject();
			// This edits the shared ChatApplication.mastInfo in place, so other readers see these
			// values even if sending fails.
			UserInfo userinfo = ChatApplication.mastInfo;
			userinfo.setUserName(ChatApplication.loginName);
			userinfo.setColorName(colorbubblename);
			// Each entitlement is sent as 1 or 0, read from IabConfig at the moment of the call.
			userinfo.setAdfree(IabConfig.isPremium() ? 1 : 0);
			userinfo.setColor(IabConfig.isBubbleSubscription() ? 1 : 0);
			userinfo.setSubscription(IabConfig.isAllAccess() ? 1 : 0);
			// The json field is built last, from the userinfo just updated and the IabConfig
			// inventory.
			userinfo.setJson(UserInfoJson.toJson(userinfo, IabConfig.inventory));
			params.putClass("userinfo", userinfo);
			
			userinfo_update_request = new sfs2x.client.requests.ExtensionRequest("userinfo.update", params);
			ChatApplication.SmartFoxClient.send(userinfo_update_request);
			Logger.debug("sfsUtil", "send " + "userinfo.update" + " ExtensionRequest" + ":" + userinfo.toString());
		} catch (Exception ex) {
			// Any failure while building or sending is logged with the color name and otherwise
			// swallowed.
			Logger.error("sfsUtil", "saveBuyHistoryToServer error: " + colorbubblename);
		}
	}
	/**
	 * 屏蔽在线用户，若尚未是好友则添加为好友
	 */
	public static void blockOrAddBuddy(SmartFox smartfox, String username){
		// Nothing is sent unless username is known to the client's user manager.
		User selUser = smartfox.getUserManager().getUserByName(username);
		if(selUser!=null){
			//先检查是用户列表中是否已有此用户名
			Buddy buddy = smartfox.getBuddyManager().getBuddyByName(username);
			// An existing buddy is blocked, while a user who is not yet a buddy is only added, not
			// blocked.
			if(buddy!=null){
				//如果存在,则block
				BlockBuddyRequest request = new BlockBuddyRequest(username, true);
				smartfox.send(request);
			}else{
				//如果不存在则add
				AddBuddyRequest request = new AddBuddyRequest(username);
				smartfox.send(request);
				
			}
		}
	}

	/**
	 * True only when the room has a "roomtype" variable equal to "server", ignoring case; a room
	 * with no such variable gives false.
	 */
	public static boolean isServerRoom(Room room) {
		boolean isServerRoom = false;
		RoomVariable rvar = room.getVariable("roomtype");
		if(rvar!=null){
			String roomtype = rvar.getStringValue();
			isServerRoom = roomtype.equalsIgnoreCase("server");
		}
		return isServerRoom;
	}
	
	/**
	 * Worked case: json {"subscription":1,"colorname":"message_selector_blue"} passes, because a
	 * flag is above 0 and the name contains "message_selector", so that name is returned. With all
	 * four flags at 0, or a name lacking that text, AppConfig.messageSelectorDefault is returned.
	 */
	public static String getColorBubbleName(String username) {
		String colorBubbleName = AppConfig.messageSelectorDefault;
		try {
			SmartFox smartFox = ChatApplication.SmartFoxClient;
			User user = smartFox.getUserManager().getUserByName(username);
			if (user != null) {
				UserVariable variable = user.getVariable("json");
				if (variable != null){
					String userinfo_json = variable.getStringValue();
					// Malformed json throws here, the catch below logs it, and the default is
					// kept.
					JSONObject userinfo_obj = new JSONObject(userinfo_json);
					Logger.debug("sfsUtil", "json: name " + userinfo_obj.optString("username"));
					Logger.debug("sfsUtil", "json: colorname " + userinfo_obj.optString("colorname"));
					Logger.debug("sfsUtil", "json: color " + userinfo_obj.optInt("color",0));
					Logger.debug("sfsUtil", "json: adfree " + userinfo_obj.optInt("adfree",0));
					Logger.debug("sfsUtil", "json: subscription " + userinfo_obj.optInt("subscription",0));
					Logger.debug("sfsUtil", "json: json " + userinfo_obj.optJSONObject("json"));
					JSONObject pjson_obj = userinfo_obj.optJSONObject("pjson");
					Boolean pcolor = false;
					Boolean psub = false; 
					if (pjson_obj != null) {
						Logger.debug("sfsUtil", "pjson: pcolor " + pjson_obj.optInt("pcolor",0));
						Logger.debug("sfsUtil", "pjson: padfree " + pjson_obj.optInt("padfree",0));
						Logger.debug("sfsUtil", "pjson: psubscription " + pjson_obj.optInt("psub",0));
						// optInt gives 0 for a missing key, so an absent flag counts as not
						// entitled.
						pcolor = pjson_obj.optInt("pcolor",0) > 0;
						psub = pjson_obj.optInt("psub",0) > 0;
					}
					Boolean color = userinfo_obj.optInt("color",0) > 0;
					Boolean subscription = userinfo_obj.optInt("subscription",0) > 0;
					String tmp_colorname = userinfo_obj.optString("colorname");
					if ((subscription || color ||psub || pcolor)
							&& !tmp_colorname.equals("") && tmp_colorname.contains("message_selector")) {
						colorBubbleName = userinfo_obj.optString("colorname");
					}
				}
			}
		} catch (Exception ex) {
			Logger.error("sfsUtil", "get colorbubble name form json in uservariable  has an error：" + ex.getMessage());
		}
		return colorBubbleName;
	}
	
	public static void refreshUserInfo(){
		// Falls back to AppConfig.messageSelectorDefault when no bubble preference is stored.
		String colorbubblename = PreferencesHelper.getString(AppConfig.bubblePrefKey, AppConfig.messageSelectorDefault);
		updateUserInfo(colorbubblename);		
	}
	
	/**
	 * The given profile is sent as is under "userprofile"; unlike updateProfile it is not copied
	 * and StringCache is not touched.
	 */
	public static void deleteProfile(Context context, SmartFox smartFox, UserProfile profile) {
		ISFSObject params = new SFSObject();
		params.putClass("userprofile", profile);
		ExtensionRequest profile_delete_request = new ExtensionRequest("profile.delete", params);
		smartFox.send(profile_delete_request);
		Logger.debug("sfsUtil", "send " + "profile.delete" + " ExtensionRequest");
	}
	
	/**
	 * Uses the same flag test as getColorBubbleName without the colorname check:
	 * {"pjson":{"psub":2}} gives true even with no colorname, and a missing user or variable gives
	 * false.
	 */
	public static boolean hasColorBubble(String username) {
		boolean bNeedColorBubble = false;
		String userinfo_json;
		try {
			SmartFox smartFox = ChatApplication.SmartFoxClient;
			User user = smartFox.getUserManager().getUserByName(username);
			if (user != null) {
				UserVariable variable = user.getVariable("json");
				if (variable != null){
					userinfo_json = variable.getStringValue();
					JSONObject userinfo_obj = new JSONObject(userinfo_json);
					Logger.debug("sfsUtil", "json: name " + userinfo_obj.optString("username"));
					Logger.debug("sfsUtil", "json: colorname " + userinfo_obj.optString("colorname"));
					Logger.debug("sfsUtil", "json: color " + userinfo_obj.optInt("color",0));
					Logger.debug("sfsUtil", "json: adfree " + userinfo_obj.optInt("adfree",0));
					Logger.debug("sfsUtil", "json: subscription " + userinfo_obj.optInt("subscription",0));
					Logger.debug("sfsUtil", "json: json " + userinfo_obj.optJSONObject("json"));
					JSONObject pjson_obj = userinfo_obj.optJSONObject("pjson");
					Boolean pcolor = false;
					Boolean psub = false; 
					if (pjson_obj != null) {
						Logger.debug("sfsUtil", "pjson: pcolor " + pjson_obj.optInt("pcolor",0));
						Logger.debug("sfsUtil", "pjson: padfree " + pjson_obj.optInt("padfree",0));
						Logger.debug("sfsUtil", "pjson: psubscription " + pjson_obj.optInt("psub",0));
						pcolor = pjson_obj.optInt("pcolor",0) > 0;
						psub = pjson_obj.optInt("psub",0) > 0;
					}
					Boolean adfree = userinfo_obj.optInt("adfree",0) > 0;
					Boolean color = userinfo_obj.optInt("color",0) > 0;
					Boolean subscription = userinfo_obj.optInt("subscription",0) > 0;
					String tmp_colorname = userinfo_obj.optString("colorname");
					
					if (subscription || color ||psub || pcolor){
						bNeedColorBubble = true;
					}
				}
			}
		} catch (Exception ex) {
			Logger.error("sfsUtil", "get colorbubble name form json in uservariable  has an error：" + ex.getMessage());
		}

		return bNeedColorBubble;
	}	
}
