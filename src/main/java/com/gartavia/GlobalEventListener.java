/*
 * Forwards each SmartFox event to an SfsEventHandler on a new thread, so dispatch returns at once
 * and events may be handled concurrently and out of order.
 */
package com.gartavia;

import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

public class GlobalEventListener implements IEventListener {

	// let the event called in different threads.
	@Override
	public void dispatch( BaseEvent evt) {

		Logger.verbose("MyGlobalEventListener", " dispatch " + evt.getType() );
		
		 new Thread( new SfsEventHandler( this, evt ) ).start(); // Handle SFS2X events in a thread
		
	}			 

}
