// Stand-in for the SmartFox 2X client library's RemoveBuddyRequest (removes a buddy from one's list).
package sfs2x.client.requests.buddylist;

import sfs2x.client.requests.BaseRequest;

public class RemoveBuddyRequest extends BaseRequest {
	public RemoveBuddyRequest(String buddyName) {
		super("removeBuddy");
		data.put("name", buddyName);
	}
}
