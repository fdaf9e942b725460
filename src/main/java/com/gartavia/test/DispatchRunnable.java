/*
 * Handles one SmartFox event on the UI thread, where TestMainActivity.dispatch posts it. Only
 * extensionResponse events are acted on. For getPeople it walks the "people" array and logs each
 * entry's id and name; for result it logs the integer success flag.
 */
package com.gartavia.test;

import com.zalrabex.util.Logger;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSArray;
import com.smartfoxserver.v2.entities.data.SFSDataWrapper;
import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.core.BaseEvent;

class DispatchRunnable implements Runnable
{
	final TestMainActivity activity;
	final BaseEvent event;

	/**
	 * Counts run() calls on this instance; dispatch builds a new runnable for each event.
	 */
	int runCount;

	DispatchRunnable(TestMainActivity activity, BaseEvent event)
	{
		this.activity = activity;
		this.event = event;
		runCount = 0;
	}
	

	@Override
	public void run() {
		
		runCount++;
		Logger.debug("TestMainActivity" ," running in dispatch   " + String.valueOf(runCount));
		
		if(event.getType().equals("extensionResponse")) {
			// cmd must be present among the arguments; a missing entry throws on toString.
			String cmd = event.getArguments().get("cmd").toString();
			
			if (cmd.equalsIgnoreCase("getPeople")) {
				Logger.error("simleChat",event.toString());
				// The casts require params to be an SFSObject and people to wrap an SFSArray, and
				// each element must carry both id and name.
				SFSObject params = (SFSObject)event.getArguments().get("params");
				SFSDataWrapper people = params.get("people");
				Logger.error("SimpleChat" ," simple chat client received EXTENSION_RESPONSE ");
			    
			    SFSArray receivedItemList = (SFSArray)people.getObject();
			  
			    // log each received person
			    for (int i = 0; i < receivedItemList.size(); i++){
			    	SFSObject info = (SFSObject)receivedItemList.getSFSObject(i);
			    	SFSDataWrapper name = info.get("name");			
				    Logger.debug("TestMainActivity","[received ID]" + info.get("id").getObject().toString()+ " Name: "+        name.getObject().toString() + "\n");
			    }
			    
			    
			}else if(cmd.equalsIgnoreCase("result")){
				ISFSObject params = (ISFSObject)event.getArguments().get("params");
				Logger.debug("TestMainActivity","[register Success:??]" + String.valueOf(params.getInt("success").intValue()) + "\n");
			}
		}
	}
}
