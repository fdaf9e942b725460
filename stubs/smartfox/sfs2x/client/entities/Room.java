// Stand-in for the SmartFox 2X client library's Room entity (the members the app calls).
package sfs2x.client.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sfs2x.client.entities.variables.RoomVariable;

public class Room {
	private final int id;
	private final String name;
	private final String groupId;
	private volatile int userCount;
	private final Map<String, RoomVariable> variables = new ConcurrentHashMap<String, RoomVariable>();
	/** Library side: the users, known while this client is in the room. */
	public final List<User> users = new CopyOnWriteArrayList<User>();

	public Room(int id, String name, String groupId) {
		this.id = id;
		this.name = name;
		this.groupId = groupId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGroupId() {
		return groupId;
	}

	public List<User> getUserList() {
		return new ArrayList<User>(users);
	}

	public int getUserCount() {
		return userCount;
	}

	public RoomVariable getVariable(String name) {
		return variables.get(name);
	}

	/** Library side: the user count and variables the server sent. */
	public void update(int userCount, Map<String, Object> values) {
		this.userCount = userCount;
		for (Map.Entry<String, Object> e : values.entrySet())
			variables.put(e.getKey(), new RoomVariable(e.getKey(), e.getValue()));
	}

	@Override
	public String toString() {
		return "[Room: " + name + ", Id: " + id + ", GroupId: " + groupId + "]";
	}
}
