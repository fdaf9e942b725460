// Stand-in for the SmartFox 2X client library's Buddy entity (the members the app calls).
package sfs2x.client.entities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sfs2x.client.entities.variables.SFSBuddyVariable;

public class Buddy {
	private final String name;
	private volatile boolean online, blocked, temp;
	private final Map<String, SFSBuddyVariable> variables = new ConcurrentHashMap<String, SFSBuddyVariable>();

	public Buddy(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOnline() {
		return online;
	}

	public boolean isBlocked() {
		return blocked;
	}

	/** A temporary buddy: someone not in the list who sent a buddy message. */
	public boolean isTemp() {
		return temp;
	}

	public SFSBuddyVariable getVariable(String name) {
		return variables.get(name);
	}

	/** Library side: the state the server sent. */
	public void update(boolean online, boolean blocked, boolean temp, Map<String, Object> values) {
		this.online = online;
		this.blocked = blocked;
		this.temp = temp;
		for (Map.Entry<String, Object> e : values.entrySet())
			variables.put(e.getKey(), new SFSBuddyVariable(e.getKey(), e.getValue()));
	}

	@Override
	public String toString() {
		return "[Buddy: " + name + (blocked ? ", blocked" : "") + (temp ? ", temp" : "") + "]";
	}
}
