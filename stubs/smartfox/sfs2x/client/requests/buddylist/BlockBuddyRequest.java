// Stand-in for the SmartFox 2X client library's BlockBuddyRequest (blocks or unblocks a buddy).
package sfs2x.client.requests.buddylist;

import sfs2x.client.requests.BaseRequest;

public class BlockBuddyRequest extends BaseRequest {
	public BlockBuddyRequest(String buddyName, boolean blocked) {
		super("blockBuddy");
		data.put("name", buddyName);
		data.put("blocked", blocked);
	}
}
