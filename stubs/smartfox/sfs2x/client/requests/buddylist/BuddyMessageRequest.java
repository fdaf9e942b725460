// Stand-in for the SmartFox 2X client library's BuddyMessageRequest (a message to a buddy).
package sfs2x.client.requests.buddylist;

import sfs2x.client.entities.Buddy;
import sfs2x.client.requests.BaseRequest;

public class BuddyMessageRequest extends BaseRequest {
	public BuddyMessageRequest(String message, Buddy buddy) {
		super("buddyMessage");
		data.put("message", message);
		data.put("name", buddy.getName());
	}
}
