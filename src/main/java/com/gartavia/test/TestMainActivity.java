/*
 * Test screen for profile requests over SmartFox. onCreate loads the layout and wires two buttons
 * to send userinfo.update and userinfo.get. It then makes or reuses the shared client and
 * registers ProfileResponseListener for extensionResponse events, and onDestroy removes that
 * listener. The activity also implements IEventListener, whose dispatch forwards an event to
 * DispatchRunnable on the UI thread.
 */
package com.gartavia.test;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.chatforwhatsapp.R;
import com.gartavia.ChatApplication;
import com.gartavia.activity.BaseActivity;
import com.gartavia.widget.SmileyListener;
import com.zalrabex.util.Logger;

import sfs2x.client.SmartFox;
import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

public class TestMainActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener , AdapterView.OnItemClickListener, SmileyListener,IEventListener{
	
	/**
	 * Set in setupListeners and used for both registration and removal, so the same instance
	 * reaches both calls.
	 */
	IEventListener eventListener;
	private void setupListeners(){
		eventListener=new ProfileResponseListener(this);
		findViewById(R.id.test_button1).setOnClickListener(new UpdateProfileClickListener(this));
		findViewById(R.id.test_button2).setOnClickListener(new GetProfileClickListener(this));
	}
	
	private void setupViews(){
		
	}
	
	private void initSmartFox()
	{
		// The client is created once and shared through ChatApplication.SmartFoxClient, so a later
		// activity reuses an existing connection.
		if (smartFox == null){
			boolean logging=false;
			smartFox = new SmartFox(logging);
			ChatApplication.SmartFoxClient = smartFox;
		}
		
		smartFox.addEventListener("extensionResponse", eventListener);

		Logger.debug("TestMainActivity" ,"initSmartFox()");
	}
	

	@Override
	protected void onDestroy()
	{
		if (smartFox != null){
			// Removing the listener stops the shared client, which outlives this activity, from
			// calling back into it after destruction.
			smartFox.removeEventListener("extensionResponse", eventListener);	
		}
		
		super.onDestroy();		
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	
    @Override
    protected void onStop()
    {
    	super.onStop();
    }
    
	@Override
	public void onSmileySelected(String smiley) {
		
	}
	
	@Override
	public void dispatch(final BaseEvent event) {
		Logger.verbose("dispatch" , event.getType());
		// runOnUiThread makes the runnable run on the main thread, whatever thread delivers the
		// event.
		runOnUiThread(new DispatchRunnable(this, event));

	}
	@Override
	public void onClick(View view) {	
	}
		
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes Java network lookups prefer IPv4 addresses; it is set before initSmartFox creates
		// the client.
		System.setProperty("java.net.preferIPv6Addresses", "false");
		setContentView(R.layout.activity_test_main);
		// setupListeners must run before initSmartFox, which registers eventListener; otherwise a
		// null listener would be added.
		setupListeners();
		setupViews();
		initSmartFox();
		
	}
		
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}
	
}
