/*
 * Calls connect(host, port) on the given SmartFox client from this thread's run, so the call
 * happens off whichever thread calls start().
 */
package com.gartavia.activity;

import sfs2x.client.SmartFox;

class ConnectThread extends Thread{
	 final BaseActivity activity;
	 final SmartFox smartFox; 
	 final String host;
	 final int port;
	  ConnectThread(BaseActivity activity,SmartFox smartFox,String host,int port) {
	    this.activity = activity;
	    this.smartFox = smartFox;
	    this.host = host;
	    this.port = port;
	  }
	  @Override
	  public void run() {
		  smartFox.connect(host, port);
	  	}
	 }
