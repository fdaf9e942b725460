// Stand-in for the SmartFox 2X client library's CreateRoomRequest (creates a room, optionally joining it).
package sfs2x.client.requests;

import sfs2x.client.entities.Room;

public class CreateRoomRequest extends BaseRequest {
	public CreateRoomRequest(RoomSettings settings, boolean autoJoin, Room roomToLeave) {
		super("createRoom");
		data.put("room", settings.name);
		data.put("group", settings.groupId);
		data.put("maxUsers", settings.maxUsers);
		data.put("autoJoin", autoJoin);
		data.put("leave", roomToLeave == null ? null : roomToLeave.getName());
	}
}
