// Stand-in for the SmartFox 2X client library's LogoutRequest (leaves the zone, the connection stays).
package sfs2x.client.requests;

public class LogoutRequest extends BaseRequest {
	public LogoutRequest() {
		super("logout");
	}
}
