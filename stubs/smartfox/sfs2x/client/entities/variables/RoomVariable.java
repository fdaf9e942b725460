// Stand-in for the SmartFox 2X client library's RoomVariable: a named value the server sets on a room.
package sfs2x.client.entities.variables;

public class RoomVariable {
	private final String name;
	private final Object value;

	public RoomVariable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getStringValue() {
		return value == null ? null : value.toString();
	}
}
