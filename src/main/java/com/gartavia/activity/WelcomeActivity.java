/*
 * Entry screen with register and login buttons that also starts an automatic login and shows a
 * message passed in the launch intent. Each onStart runs checkAutoLogin: when the saved name and
 * password are both non-empty and ChatApplication.autoLoginEnabled is set, it opens LoginActivity
 * with them and clears the flag. Each onResume marks the screen as in the foreground and runs
 * handleIntent, which starts MessageReceivingService once, collects message, sender and date from
 * the extras, shows and stores the message, and clears the extras. onNewIntent swaps in the newest
 * intent so the next resume sees it.
 */
package com.gartavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.sns.MessageReceivingService;
import com.gartavia.util.CupidUtil;
import com.gartavia.util.PreferencesHelper;
import com.gartavia.widget.DialogHelper;

import java.util.Date;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static flag, true at first and from onStop on, false from onResume until the next onStop.
     */
    public static Boolean isInBackground = true;
	Button registerButton,loginButton;
	Handler handler;
	private String lastLoginName,lastLoginPass;
	protected boolean autoLoginDone = false;

	private void autoLogin(String username, String password) {
		// Saved credentials go to LoginActivity as the username, pass and isauto extras.
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("username", username);
		bundle.putString("pass", password);
		bundle.putString("isauto","yes");
		intent.putExtras(bundle);
		this.startActivity(intent);
		// Clearing autoLoginEnabled stops checkAutoLogin, which runs on every onStart, from starting
		// the login again.
		ChatApplication.autoLoginEnabled = false;
	}

	private void checkAutoLogin() {
		lastLoginName = PreferencesHelper.getString("LastLoginName", "");
		lastLoginPass = PreferencesHelper.getString("LastLoginPass", "");
		// Both preferences default to an empty string, so a missing one counts as no saved login.
		if (lastLoginName.length() > 0 && lastLoginPass.length() > 0) {
			if (ChatApplication.autoLoginEnabled) {
				autoLogin(lastLoginName, lastLoginPass);
			} else {
				// When no automatic login starts, a fresh Handler is attached through CupidUtil,
				// in both fallback branches.
				CupidUtil.attachHandler(this,
						new Handler());
			}

		} else {
			CupidUtil
					.attachHandler(this, new Handler());
		}
	}

	private void initViews() {
		registerButton = findViewById(R.id.register_button);
		registerButton.setOnClickListener(this);
		loginButton = findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		
		//handler
		handler = new Handler();
	}
	
    public void handleIntent() {
        // The service is started only while m_component is null. The ComponentName it returns
        // marks it as started for later calls.
        if(ChatApplication.m_component == null) {
            ChatApplication.m_component = startService(new Intent(this, MessageReceivingService.class));
        }
     
        Intent intent = getIntent();
        if(intent == null) {
            return;
        }
       
        Bundle bundle = null;
        String messageContent = "";
        String sender = "";
        String senddate = "";
        Date sendDate= new Date();
        if(intent != null) {
            bundle = intent.getExtras();
            if(bundle == null) {
                return;
            }
            // Keys match without regard to case; text under both default and message keys is
            // joined in the bundle's key order, so "Hi" and "there" give "Hithere" or "thereHi".
            for(String key : bundle.keySet()) {
                if((key.equalsIgnoreCase("default") || key
                        .equalsIgnoreCase("message"))
                        && bundle.getString(key) != null) {
                	messageContent += bundle.getString(key);
                }
                if(key.equalsIgnoreCase("sender")) {//sender
                    sender = bundle.getString(key);
                    // A sender key with a null value falls back to an empty sender.
                    if(sender == null) {
                    	sender = "";
                    }
                }
                if(key.equalsIgnoreCase("receiver")) {
                    if(bundle.getString(key) == null){
                    	
                    }
                }
                if(key.equalsIgnoreCase("senddate")) {
                    senddate = bundle.getString(key);
                    try{
	                	// The value is read as milliseconds since the epoch. If it doesn't parse
	                	// as a long, sendDate keeps the current time.
	                	sendDate = new Date(Long.parseLong(senddate));
                    }
                    catch(Exception e){
                    	
                    }
                }
            }
        }
       
        // Only a non-empty message is shown and stored; an empty sender selects the generic dialog
        // title and the stored name Messenger.
        if(!"".equalsIgnoreCase(messageContent)) {
            DialogHelper.showMessageDialog(this, !"".equalsIgnoreCase(sender) ? sender
                    + "send you a message" : "You received an offline message",
                    messageContent);
            // The last argument is a random int from 0 to 99999, as Math.random() is below 1.
            ChatApplication.addMessage("".equals(sender) ? "Messenger" : sender, messageContent, sendDate, (int)(Math.random()*100000));
        }
        // Handled once: a later resume finds no extras.
        intent.replaceExtras((Bundle) null);
    }

    @Override
	public void onClick(View button) {		
		switch (button.getId()) {
	        case R.id.register_button:
      		  	Intent registerIntent = new Intent(this, RegisterActivity.class);
		       	startActivity(registerIntent);
	      	  	break;
	
	        case R.id.login_button:
	      	  	Intent loginIntent = new Intent(this, LoginActivity.class);
	      	  	startActivity(loginIntent);
	      	  	break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from showing.
		return false;
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// It is necessary to setIntent so that latest intent is returned when requested
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        isInBackground = false;
		// In debug mode the activity finishes, yet handleIntent still runs on this resume.
		if(ChatApplication.debugMode) {	
			finish();
		}
		handleIntent();
	}
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen starts the login again while
        // autoLoginEnabled is still set.
        checkAutoLogin();
    }
    @Override
    public void onStop() {
    	   super.onStop();
           isInBackground = true;
    }
    
}
