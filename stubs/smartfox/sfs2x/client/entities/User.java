// Stand-in for the SmartFox 2X client library's User entity (the members the app calls).
package sfs2x.client.entities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sfs2x.client.entities.variables.UserVariable;

public class User {
	private final int id;
	private final String name;
	private final Map<String, UserVariable> variables = new ConcurrentHashMap<String, UserVariable>();

	public User(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public UserVariable getVariable(String name) {
		return variables.get(name);
	}

	/** Library side: stores the variables the server sent. */
	public void setVariables(Map<String, Object> values) {
		for (Map.Entry<String, Object> e : values.entrySet())
			variables.put(e.getKey(), new UserVariable(e.getKey(), e.getValue()));
	}

	@Override
	public String toString() {
		return "[User: " + name + ", Id: " + id + "]";
	}
}
