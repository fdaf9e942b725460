// Stand-in for the SmartFox 2X client library's AddBuddyRequest (adds a user to one's buddy list).
package sfs2x.client.requests.buddylist;

import sfs2x.client.requests.BaseRequest;

public class AddBuddyRequest extends BaseRequest {
	public AddBuddyRequest(String buddyName) {
		super("addBuddy");
		data.put("name", buddyName);
	}
}
