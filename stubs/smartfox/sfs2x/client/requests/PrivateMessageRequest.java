// Stand-in for the SmartFox 2X client library's PrivateMessageRequest (a message to one user by id).
package sfs2x.client.requests;

public class PrivateMessageRequest extends BaseRequest {
	public PrivateMessageRequest(String message, int recipientId) {
		super("privateMessage");
		data.put("message", message);
		data.put("to", recipientId);
	}
}
