// Stand-in for the SmartFox 2X client library's RoomSettings (the settings the app sets).
package sfs2x.client.requests;

public class RoomSettings {
	final String name;
	int maxUsers = 10;
	String groupId = "default";

	public RoomSettings(String name) {
		this.name = name;
	}

	public void setMaxUsers(int maxUsers) {
		this.maxUsers = maxUsers;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
