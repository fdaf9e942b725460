/*
 * Shows one user's profile: the "username" extra, or the logged-in user when it is absent.
 * initViews locks the text fields, sets which buttons appear depending on whether the profile is
 * the viewer's own, stores a ProfileHandler in the static refreshHandler, and starts
 * ProfileLoadTask with the name. fetchProfileJson does a blocking HTTP GET, and populateFromJson
 * fills the views from that JSON. Tapping the picture opens an agree dialog whose
 * PhotoSourceCallback leads to activity results with codes 3020, 3021 and 3023. Those results are
 * cropped or uploaded through ProfileImageUploadTask, and handleUploadResult reads the server's
 * "success:" or "error:" reply.
 */
package com.gartavia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PhotoUtil;
import com.gartavia.util.SfsUtils;
import com.gartavia.widget.PhotoSourceCallback;
import com.gartavia.widget.DialogHelper;
import com.zalrabex.chat.model.UserProfile;
import com.zalrabex.util.Logger;
import com.zalrabex.util.NetUtil;
import com.zalrabex.util.SystemUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.buddylist.AddBuddyRequest;

public class ProfileActivity extends BaseActivity implements View.OnClickListener{
	
	Button saveButton;
	Button addBuddyButton;
	Button deleteUserButton;
	Button backButton;
	
	TextView usernameView;
	EditText firstNameEdit;
	EditText lastNameEdit;
	EditText birthdateEdit;
	EditText aboutMeEdit;
	
	ImageView profilePic;
	
	/**
	 * onCreate assigns this before initViews, which calls equalsIgnoreCase on it.
	 */
	String userName ="";
	String tempText = "";
	String tempTextTwo = "";
	String tempTextThree = "";
	
	boolean aboutMeAgreed = false;
	ProgressDialog loadingDialog = null;
	
	Bitmap selectedBitmap;
	
	/**
	 * Static, so each initViews replaces it with a handler bound to the newest ProfileActivity
	 * instance.
	 */
	static Handler refreshHandler;
	
	/**
	 * Fills the views from a Bundle; unlike populateFromJson it skips nullToEmpty and fetches the
	 * portrait with NetUtil.downloadBitmap on the calling thread instead of through the image
	 * cache.
	 */
	void applyProfile(Bundle bundle){
		String username = bundle.getString("username");
		String firstname = bundle.getString("firstname");
		String birth = bundle.getString("birth");
		String aboutMe = bundle.getString("aboutme");
		String portrait = bundle.getString("portrait");		
		
		usernameView.setText(username);
		firstNameEdit.setText(firstname);
		firstNameEdit.setOnKeyListener(null);
		
		lastNameEdit.setText("");
		lastNameEdit.setOnKeyListener(null);
		
		birthdateEdit.setText(birth);
		birthdateEdit.setOnKeyListener(null);
		
		aboutMeEdit.setText(aboutMe);
		
		String fileUrl = "http://static.chatservice.example:8080/profile/upload/" + portrait;
		if (!fileUrl.equals("")){
			Bitmap bm = NetUtil.downloadBitmap(fileUrl);		
			profilePic.setImageBitmap(bm);
		}
	}
	
	@Override
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		
		setContentView(R.layout.activity_profile2);
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				
				userName = extras.getString("username");
				
				if (userName == null)
					userName = ChatApplication.loginName;
				
			} else {
				userName = ChatApplication.loginName;
			}
		} catch (Exception ex) {
			Logger.debug("ProfileActivity", ex.getMessage());
		}
		
		initViews();
	}
	
	private void initViews() {
		
		profilePic = findViewById(R.id.profile_profile_pic);
		profilePic.setOnClickListener(this);
		
		usernameView = findViewById(R.id.profile_tv_username);
		
		firstNameEdit = findViewById(R.id.profile_first_name);
		lastNameEdit = findViewById(R.id.profile_last_name);
		
		birthdateEdit = findViewById(R.id.profile_birthdate);
		
		addBuddyButton = findViewById(R.id.profile_button_invite_user);
		addBuddyButton.setOnClickListener(this);
		
		deleteUserButton = findViewById(R.id.profile_button_delete_user);		
		
		backButton = findViewById(R.id.profile_button_back);		
		CupidUtil.bindCloseButton(this,R.id.profile_button_back);
		
		CupidUtil.disableEditing(firstNameEdit);
		CupidUtil.disableEditing(birthdateEdit);
		
		// Ownership for the add-buddy and save buttons is checked against loginName, while
		// about-me editing checks getCurrentUserName.
		if(userName.equalsIgnoreCase(ChatApplication.loginName)) {
			addBuddyButton.setVisibility(View.GONE);
		}else{
			addBuddyButton.setVisibility(View.VISIBLE);
		}
		
		//About Me
		aboutMeEdit = findViewById(R.id.profile_aboutme);
		CupidUtil.disableEditing(aboutMeEdit);
		
		if (userName.equalsIgnoreCase(ChatApplication.getCurrentUserName())){
			aboutMeEdit.setOnTouchListener(new ProfileTouchListener(this));	
		}
		
		//Save
		saveButton = findViewById(R.id.profile_button);
		saveButton.setOnClickListener(this);
		
		refreshHandler = new ProfileHandler(this);
		
		// Created only once per instance.
		if (loadingDialog == null){
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setTitle("Please wait!");
			loadingDialog.setMessage("Loading...");
			loadingDialog.setCancelable(true);
		}
		
		
		if (!userName.equalsIgnoreCase(ChatApplication.loginName)){
			saveButton.setVisibility(View.GONE);
		}			
		
		// Load the profile in background
		new ProfileLoadTask(this).execute(userName);
	}
	
    /**
     * Turns both null and the text "null" in any letter case into "", so a JSON null never shows
     * as literal text.
     */
    private String nullToEmpty(String in){
    	if (in == null){
    		in ="";
    	}else if (in.equalsIgnoreCase("null")){
    		in ="";
    	}
    	
    	return in;
    }
    
    /**
     * All five keys are read before any view is touched, so a missing key throws JSONException and
     * leaves the views unchanged.
     */
    final void populateFromJson(String json){
        try {
			JSONObject obj = new JSONObject(json);
			String username = obj.getString("username");
			String firstname = obj.getString("firstname");
			String birth = obj.getString("birth");
			String aboutMe = obj.getString("aboutme");
			String portrait = obj.getString("portrait");
			
			usernameView.setText(username);
			firstNameEdit.setText(nullToEmpty(firstname));
			firstNameEdit.setOnKeyListener(null);
			
			lastNameEdit.setText("");
			lastNameEdit.setOnKeyListener(null);
			
			birthdateEdit.setText(nullToEmpty(birth));
			birthdateEdit.setOnKeyListener(null);
			
			aboutMeEdit.setText(nullToEmpty(aboutMe));
			
			String fileUrl = "http://static.chatservice.example:8080/profile/upload/" + portrait;
			if (!fileUrl.equals("")){
				// Loaded through the shared image cache at size 150, with the default profile
				// drawable.
				ChatApplication.imageCache.displayImage(fileUrl, profilePic,150,R.drawable.a_default_profile_150);
			}
						
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Sends AddBuddyRequest when the name is not in the buddy list or is only a temporary buddy; a
	 * permanent buddy gets a toast instead. The server's answer arrives as an event.
	 */
	private void addBuddy(String name) {
		
		Buddy buddy = smartFox.getBuddyManager().getBuddyByName(name);
		
		if (buddy == null || (buddy != null && buddy.isTemp())) {
			smartFox.send(new AddBuddyRequest(userName));
		} else {
			SystemUtil.showToast(this, "The user is already your buddy!");
		}
	}
	
	/**
	 * Blocks on the network and returns null on any exception, so callers must handle null; the
	 * name is URI-encoded into the path.
	 */
	String fetchProfileJson(String username){
		
		String responseJson = null;
		try {
			String url = "http://app.chatservice.example:8000/api/user/"+Uri.encode(username)+".json?authtoken="+ChatApplication.SmartFoxClient.getSessionToken();
			responseJson = NetUtil.httpGet(url);
							
		} catch (Exception ex) {
			Logger.debug("ProfileActivity",  "get json from url error:" + ex.getMessage());
			ex.printStackTrace();
		}
		
		return responseJson;
	}
	
	/**
	 * Starts from a clone of ChatApplication.mastProfile and overwrites only the four text fields;
	 * nothing is sent until the save dialog acts on the profile.
	 */
	void saveProfile(){
		UserProfile profile = new UserProfile();
		//clone the current
		profile.clone(ChatApplication.mastProfile);
		
		//Set
		profile.setFirstName(firstNameEdit.getText().toString());
		profile.setLastName(lastNameEdit.getText().toString());
		profile.setBirthdate(birthdateEdit.getText().toString());
		profile.setAboutme(aboutMeEdit.getText().toString());
		
		DialogHelper.showSaveProfileDialog(this, profile);		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.profile_button:
			saveProfile();
			break;
		case R.id.profile_profile_pic:
			
			DialogHelper.showAgreeDialog(this, new PhotoSourceCallback(this));
			
			break;
		case R.id.profile_button_invite_user:
			
			//Invite the user.
			addBuddy(userName);
			
			break;
		default:
		
			break;			
		}
	}
	
	

	/***
	 * Handles the server reply to a profile picture upload
	 * @param result
	 */
	public void handleUploadResult(String result)
    {
		// Both checks are separate, so a reply containing both words runs both branches. split[1]
		// is only the text between the first and second colon, e.g. "success:abc.jpg" gives
		// "abc.jpg". That name becomes the portrait, is shown, and is pushed to the server with
		// SfsUtils.updateProfile.
		if (result.contains("success")){
  			String[] split = result.split(":");
  			String imageFile = split[1];
                      		
			ChatApplication.mastProfile.setPortrait(imageFile, "http://static.chatservice.example:8080/profile/upload/");
  			
  			DialogHelper.showMessageDialog(this, "Upload Profile pic Success!", split[1]);
  			
  			SfsUtils.updateProfile(this, ChatApplication.SmartFoxClient, ChatApplication.mastProfile, 3);
  		}
  		
  		if (result.contains("error")){
  			String[] split = result.split(":");
  			DialogHelper.showMessageDialog(this, "Update Profile Error!", split[1]);
  		}
  		
  		Logger.info("ProfileActivity", "updateAfterUpload "+result);    	   		
    }
	
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
	    // Results other than RESULT_OK are ignored. Code 3020 uploads the returned bitmap at once.
	    // Code 3021 sends a saved image file to cropping, or uploads the bitmap when no file was
	    // saved. Code 3023 crops PhotoUtil.cameraPhotoFile.
	    if (resultCode == RESULT_OK) {
	    	try{
		        switch(requestCode) {
		        case 3020:
		        	
		        	selectedBitmap = PhotoUtil.getBitmapFromResult(this,data);
		        	if (selectedBitmap!= null){
		        		new ProfileImageUploadTask(this).execute(selectedBitmap);	        		
		        	}
		        	
		            break;
		        case 3021:
		        	
		        	File imageFile = PhotoUtil.saveImageFromResult(this,data);
		        	if (imageFile != null){
		        		PhotoUtil.startCropActivity(this, imageFile);
		        		Logger.debug("ProfileActivity", "get new photo :"+imageFile.getAbsolutePath());
		        	}else{
		        		selectedBitmap = PhotoUtil.getBitmapFromResult(this,data);
		        		if (selectedBitmap!= null){
		        			new ProfileImageUploadTask(this).execute(selectedBitmap);	        		
		        		}
		        	}
		        	
		        	break;
		        case 3023:
		        	PhotoUtil.startCropActivity(this, PhotoUtil.cameraPhotoFile);
		        	break;
		        }
		        
		        // selectedBitmap is a field that is not reset here, so results that set no new
		        // bitmap, such as 3023, show the previously selected one again.
		        if (selectedBitmap != null){
		        	profilePic.setImageBitmap(selectedBitmap);
		        }
	    	}catch(Exception ex){
				Logger.debug("ProfileActivity", "Get Profile error:" + ex.getMessage());
			}
	        
        }
	}


}
