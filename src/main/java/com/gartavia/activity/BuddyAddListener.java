/*
 * Receives buddy-add events from the sfs2x client and only writes a debug log line; neither the
 * event nor the stored activity is read.
 */
package com.gartavia.activity;

import com.zalrabex.util.Logger;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;

class BuddyAddListener implements IEventListener {
	final BuddyListActivity activity;
	BuddyAddListener(BuddyListActivity activity) {
		this.activity= activity;
	}
	@Override
	public void dispatch(BaseEvent event) {
		Logger.debug("BuddyListActivity", "BUDDY_ADD ...");
	}
}
