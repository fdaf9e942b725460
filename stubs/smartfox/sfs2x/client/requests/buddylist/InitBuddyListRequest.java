// Stand-in for the SmartFox 2X client library's InitBuddyListRequest (loads one's buddy list and buddy variables).
package sfs2x.client.requests.buddylist;

import sfs2x.client.requests.BaseRequest;

public class InitBuddyListRequest extends BaseRequest {
	public InitBuddyListRequest() {
		super("initBuddyList");
	}
}
