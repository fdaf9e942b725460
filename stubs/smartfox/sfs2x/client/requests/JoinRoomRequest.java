// Stand-in for the SmartFox 2X client library's JoinRoomRequest (joins the named room, leaving the last joined one).
package sfs2x.client.requests;

public class JoinRoomRequest extends BaseRequest {
	public JoinRoomRequest(String roomName) {
		super("join");
		data.put("room", roomName);
	}
}
