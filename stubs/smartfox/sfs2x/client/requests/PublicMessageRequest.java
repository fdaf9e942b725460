// Stand-in for the SmartFox 2X client library's PublicMessageRequest (a message to the last joined room).
package sfs2x.client.requests;

public class PublicMessageRequest extends BaseRequest {
	public PublicMessageRequest(String message) {
		super("publicMessage");
		data.put("message", message);
	}
}
