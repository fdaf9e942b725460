/*
 * Stand-in for the app's chat server: a SmartFox-style server (zone with rooms in groups, users,
 * buddy lists, and the extension commands register, profile.*, userinfo.*) on port 9933, speaking
 * the own protocol of the client library replacement in stubs/smartfox (one Java-serialised HashMap
 * of JDK values per message, see sfs2x.client.SmartFox), plus the HTTP API on port 8000 and the
 * image host on port 8080 (HttpApi.java), all on 127.0.0.1, sharing the state below in memory.
 * JDK only.
 *
 * Start: ChatServer.main(String[]) standalone; ChatServer.start() in tests (starts once per JVM,
 * returns the instance), ChatServer.get() gives it.
 * Helpers for tests (read-only, copies, unless marked "setup"):
 *   register(name, pass)        setup: adds an account with an empty profile (or sets the password
 *                               of an existing one)
 *   account(name)               the account's password, or null
 *   profile(name)               the stored profile (UserProfile field names), or null
 *   userInfo(name)              the stored user info (UserInfo field names), or null
 *   online(name)                whether a user of that name is logged in
 *   roomUsers(room)             the names of the users in one room
 *   buddies(name)               name -> blocked, the user's buddy list without temporary buddies
 *   buddyVariables(name)        the user's buddy variables (e.g. "$whocanchat")
 *   offlineMessages(user)       messages left to the user: {id, message, sender, receiver, send_at}
 *   reports()                   the reports: {reporter, username, reason, picture}
 *   installations()             user name -> push registration id
 *   image(file)                 an uploaded image's bytes, or null
 *   dropConnection(name)        setup: closes that user's connection (a lost connection)
 */
package chatserver;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class ChatServer {
	static final String PROFILE_CLASS = "com.zalrabex.chat.model.UserProfile";
	static final String USERINFO_CLASS = "com.zalrabex.chat.model.UserInfo";

	static final class Session {
		final Socket socket;
		final ObjectOutputStream out;
		String name, token;
		int id;
		Room room;
		final Set<String> registered = new HashSet<String>();

		Session(Socket socket, ObjectOutputStream out) {
			this.socket = socket;
			this.out = out;
		}
	}

	static final class Room {
		final int id, max;
		final String name, group;
		final boolean preset;
		final Map<String, Object> vars = new HashMap<String, Object>();
		final List<Session> users = new ArrayList<Session>();

		Room(int id, String name, String group, int max, boolean preset) {
			this.id = id;
			this.name = name;
			this.group = group;
			this.max = max;
			this.preset = preset;
		}
	}

	static final class Buddy {
		boolean blocked, temp;
	}

	private static ChatServer instance;

	final Map<String, String> accounts = new HashMap<String, String>();
	final Map<String, Map<String, Object>> profiles = new HashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Object>> userInfos = new HashMap<String, Map<String, Object>>();
	final Map<String, Map<String, Buddy>> buddyLists = new HashMap<String, Map<String, Buddy>>();
	final Map<String, Map<String, Object>> buddyVars = new HashMap<String, Map<String, Object>>();
	final List<Room> rooms = new ArrayList<Room>();
	final List<Session> sessions = new ArrayList<Session>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	final Map<String, String> installations = new HashMap<String, String>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int ids, guests;

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("Chat server stand-in: chat 127.0.0.1:9933, HTTP API :8000, image host :8080");
		Thread.currentThread().join();
	}

	public static synchronized ChatServer start() {
		if (instance == null) {
			ChatServer server = new ChatServer();
			try {
				server.listen();
				HttpApi.start(server);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			instance = server;
		}
		return instance;
	}

	public static ChatServer get() {
		return instance;
	}

	private ChatServer() {
		for (String name : new String[] { "Lobby", "Friends", "Music" }) {
			Room room = new Room(++ids, name, "default", 100, true);
			room.vars.put("roomtype", "server");
			rooms.add(room);
		}
	}

	private void listen() throws IOException {
		ServerSocket server = new ServerSocket(9933, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					daemon(() -> serve(socket));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r, "chatserver");
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket socket) {
		Session s = null;
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			s = new Session(socket, out);
			synchronized (this) {
				sessions.add(s);
			}
			while (true) {
				Map<String, Object> m = (Map<String, Object>) in.readObject();
				synchronized (this) {
					handle(s, m);
				}
			}
		} catch (Exception e) {
			// connection closed
		} finally {
			synchronized (this) {
				if (s != null) {
					leaveZone(s);
					sessions.remove(s);
				}
			}
			close(socket);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	private static Map<String, Object> ev(String type, Object... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("e", type);
		for (int i = 0; i < keyValues.length; i += 2)
			m.put((String) keyValues[i], keyValues[i + 1]);
		return m;
	}

	private static void send(Session s, Map<String, Object> message) {
		try {
			synchronized (s.out) {
				s.out.writeObject(message);
				s.out.reset();
				s.out.flush();
			}
		} catch (IOException e) {
			close(s.socket);
		}
	}

	private static String str(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : v.toString();
	}

	private void handle(Session s, Map<String, Object> m) {
		String r = (String) m.get("r");
		if (r.equals("login")) {
			login(s, str(m, "userName"), str(m, "password"));
			return;
		}
		if (s.name == null)
			return; // everything else needs a login
		switch (r) {
		case "logout":
			leaveZone(s);
			send(s, ev("logout"));
			break;
		case "join":
			join(s, str(m, "room"));
			break;
		case "publicMessage":
			if (s.room != null)
				for (Session o : s.room.users)
					send(o, ev("publicMessage", "sender", userMap(s), "message", str(m, "message"), "room", roomMap(s.room, false)));
			break;
		case "privateMessage":
			for (Session o : sessions)
				if (o.name != null && o.id == (Integer) m.get("to")) {
					send(o, ev("privateMessage", "sender", userMap(s), "message", str(m, "message")));
					if (o != s)
						send(s, ev("privateMessage", "sender", userMap(s), "message", str(m, "message")));
				}
			break;
		case "createRoom":
			createRoom(s, str(m, "room"), (Integer) m.get("maxUsers"), Boolean.TRUE.equals(m.get("autoJoin")));
			break;
		case "extension":
			extension(s, str(m, "cmd"), (Map<String, Object>) m.get("params"));
			break;
		case "initBuddyList": {
			List<Object> list = new ArrayList<Object>();
			for (String name : buddyList(s.name).keySet())
				list.add(buddyMap(s.name, name));
			send(s, ev("buddyListInit", "buddies", list, "myVars", new HashMap<String, Object>(vars(s.name))));
			break;
		}
		case "addBuddy":
		case "removeBuddy":
		case "blockBuddy":
			buddyChange(s, r, str(m, "name"), Boolean.TRUE.equals(m.get("blocked")));
			break;
		case "buddyMessage":
			buddyMessage(s, str(m, "name"), str(m, "message"));
			break;
		case "setBuddyVariables": {
			Map<String, Object> changed = (Map<String, Object>) m.get("vars");
			vars(s.name).putAll(changed);
			send(s, ev("buddyVariablesUpdate", "isItMe", true, "vars", changed));
			for (Session o : sessions)
				if (o.name != null && o != s && buddyList(o.name).containsKey(s.name))
					send(o, ev("buddyVariablesUpdate", "isItMe", false, "vars", changed, "buddy", buddyMap(o.name, s.name)));
			break;
		}
		}
	}

	// ---- zone: login, logout, rooms ----

	private void login(Session s, String name, String password) {
		if (s.name != null) {
			send(s, ev("loginError", "errorMessage", "You are already logged in", "errorCode", 6));
			return;
		}
		if (name.isEmpty()) {
			name = "Guest#" + (++guests);
		} else if (!accounts.containsKey(name)) {
			send(s, ev("loginError", "errorMessage", "There is no account named " + name, "errorCode", 2));
			return;
		} else if (!accounts.get(name).equals(password)) {
			send(s, ev("loginError", "errorMessage", "Wrong password for " + name, "errorCode", 3));
			return;
		}
		for (Session o : new ArrayList<Session>(sessions))
			if (name.equals(o.name)) { // a new login of the same user ends the old session
				leaveZone(o);
				close(o.socket);
			}
		s.name = name;
		s.id = ++ids;
		s.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(s.token, name);
		List<Object> roomList = new ArrayList<Object>();
		for (Room room : rooms)
			roomList.add(roomMap(room, false));
		send(s, ev("login", "user", userMap(s), "rooms", roomList, "token", s.token));
		onlineStateChanged(name);
	}

	/** Ends a session's login (logout, disconnect or a new login elsewhere); repeated calls do nothing. */
	private void leaveZone(Session s) {
		if (s.name == null)
			return;
		leaveRoom(s);
		tokens.remove(s.token);
		String name = s.name;
		s.name = null;
		s.token = null;
		buddyList(name).values().removeIf(b -> b.temp);
		onlineStateChanged(name);
	}

	private void onlineStateChanged(String name) {
		for (Session o : sessions)
			if (o.name != null && !o.name.equals(name) && buddyList(o.name).containsKey(name))
				send(o, ev("buddyOnlineStateChange", "buddy", buddyMap(o.name, name), "isItMe", false));
	}

	private void join(Session s, String roomName) {
		Room room = room(roomName);
		if (room == null)
			send(s, ev("roomJoinError", "errorMessage", "There is no room " + roomName, "errorCode", 21));
		else if (room == s.room)
			send(s, ev("roomJoinError", "errorMessage", "You are already in room " + roomName, "errorCode", 19));
		else if (room.users.size() >= room.max)
			send(s, ev("roomJoinError", "errorMessage", "Room " + roomName + " is full", "errorCode", 20));
		else {
			leaveRoom(s);
			room.users.add(s);
			s.room = room;
			send(s, ev("roomJoin", "room", roomMap(room, true)));
			for (Session o : room.users)
				if (o != s)
					send(o, ev("userEnterRoom", "user", userMap(s), "room", roomMap(room, false)));
			countChanged(room);
		}
	}

	/** Leaves the session's room; a room users created goes when its last user leaves. */
	private void leaveRoom(Session s) {
		Room room = s.room;
		if (room == null)
			return;
		room.users.remove(s);
		s.room = null;
		for (Session o : room.users)
			send(o, ev("userExitRoom", "user", userMap(s), "room", roomMap(room, false)));
		if (!room.preset && room.users.isEmpty()) {
			rooms.remove(room);
			for (Session o : sessions)
				if (o.name != null)
					send(o, ev("roomRemove", "room", roomMap(room, false)));
		} else
			countChanged(room);
	}

	/**
	 * Goes to every logged-in session whatever the room's group, whereas SmartFoxServer 2X sends
	 * user count changes only to clients subscribed to the room's group.
	 */
	private void countChanged(Room room) {
		for (Session o : sessions)
			if (o.name != null)
				send(o, ev("userCountChange", "room", roomMap(room, false)));
	}

	private void createRoom(Session s, String name, int maxUsers, boolean autoJoin) {
		boolean taken = name.isEmpty();
		for (Room room : rooms)
			taken |= room.name.equalsIgnoreCase(name);
		if (taken) {
			send(s, ev("roomCreationError", "errorMessage", "A room named " + name + " exists already"));
			return;
		}
		Room room = new Room(++ids, name, "Custom", maxUsers, false);
		rooms.add(room);
		// Sent to all logged-in users; in SmartFoxServer 2X only clients subscribed to the room's
		// group get the room addition.
		for (Session o : sessions)
			if (o.name != null)
				send(o, ev("roomAdd", "room", roomMap(room, false)));
		if (autoJoin) // joining leaves the room the user is in
			join(s, name);
	}

	private Room room(String name) {
		for (Room room : rooms)
			if (room.name.equals(name))
				return room;
		return null;
	}

	private Session session(String name) {
		for (Session o : sessions)
			if (name.equals(o.name))
				return o;
		return null;
	}

	private Map<String, Object> userMap(Session s) {
		Map<String, Object> vars = new HashMap<String, Object>();
		Map<String, Object> profile = profiles.get(s.name);
		if (profile != null && !str(profile, "portrait").isEmpty())
			vars.put("profile", profile.get("portrait"));
		vars.put("json", userInfoOf(s.name).get("json"));
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("id", s.id);
		m.put("name", s.name);
		m.put("vars", vars);
		return m;
	}

	private Map<String, Object> roomMap(Room room, boolean withUsers) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("id", room.id);
		m.put("name", room.name);
		m.put("group", room.group);
		m.put("count", room.users.size());
		m.put("vars", new HashMap<String, Object>(room.vars));
		if (withUsers) {
			List<Object> users = new ArrayList<Object>();
			for (Session o : room.users)
				users.add(userMap(o));
			m.put("users", users);
		}
		return m;
	}

	/** Sends a user's changed variables to the user and to those in the user's room. */
	private void userVariablesChanged(String name, String... changed) {
		Session s = session(name);
		if (s == null)
			return;
		Map<String, Object> ev = ev("userVariablesUpdate", "user", userMap(s), "changedVars", new ArrayList<String>(Arrays.asList(changed)));
		send(s, ev);
		if (s.room != null)
			for (Session o : s.room.users)
				if (o != s)
					send(o, ev);
	}

	// ---- buddies ----

	private Map<String, Buddy> buddyList(String owner) {
		return buddyLists.computeIfAbsent(owner, k -> new LinkedHashMap<String, Buddy>());
	}

	private Map<String, Object> vars(String name) {
		return buddyVars.computeIfAbsent(name, k -> new HashMap<String, Object>());
	}

	/** The buddy "name" as the owner's list holds it. */
	private Map<String, Object> buddyMap(String owner, String name) {
		Buddy b = buddyList(owner).get(name);
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("name", name);
		m.put("online", session(name) != null);
		m.put("blocked", b != null && b.blocked);
		m.put("temp", b != null && b.temp);
		m.put("vars", new HashMap<String, Object>(vars(name)));
		return m;
	}

	private void buddyChange(Session s, String request, String name, boolean blocked) {
		Map<String, Buddy> list = buddyList(s.name);
		Buddy b = list.get(name);
		String error = null;
		if (request.equals("addBuddy")) {
			if (name.equals(s.name))
				error = "You can't add yourself as a buddy";
			else if (!accounts.containsKey(name) && session(name) == null)
				error = "There is no user named " + name;
			else if (b != null && !b.temp)
				error = name + " is already in your buddy list";
			else {
				list.computeIfAbsent(name, k -> new Buddy()).temp = false;
				send(s, ev("buddyAdd", "buddy", buddyMap(s.name, name)));
			}
		} else if (b == null)
			error = name + " is not in your buddy list";
		else if (request.equals("removeBuddy")) {
			Map<String, Object> buddy = buddyMap(s.name, name);
			list.remove(name);
			send(s, ev("buddyRemove", "buddy", buddy));
		} else {
			b.blocked = blocked;
			send(s, ev("buddyBlock", "buddy", buddyMap(s.name, name)));
		}
		if (error != null)
			send(s, ev("buddyError", "errorMessage", error));
	}

	/** Delivered unless the receiver blocked the sender; a sender not in the receiver's list becomes a temporary buddy there. */
	private void buddyMessage(Session s, String name, String message) {
		Session to = session(name);
		if (to == null) {
			send(s, ev("buddyError", "errorMessage", name + " is offline"));
			return;
		}
		Buddy sender = buddyList(name).get(s.name);
		if (sender == null) {
			sender = new Buddy();
			sender.temp = true;
			buddyList(name).put(s.name, sender);
		}
		if (!sender.blocked)
			send(to, ev("buddyMessage", "buddy", buddyMap(name, s.name), "message", message, "isItMe", false));
		send(s, ev("buddyMessage", "buddy", buddyMap(s.name, name), "message", message, "isItMe", true));
	}

	// ---- extension commands ----

	private void extension(Session s, String cmd, Map<String, Object> params) {
		switch (cmd) {
		case "register": {
			Map<String, Object> p = (Map<String, Object>) params.get("userprofile");
			String name = str(p, "userName");
			boolean ok = !name.isEmpty() && !str(p, "pass").isEmpty() && !name.startsWith("Guest#");
			for (String taken : accounts.keySet())
				ok &= !taken.equalsIgnoreCase(name);
			if (ok) {
				register(name, str(p, "pass"));
				Map<String, Object> profile = profiles.get(name);
				for (String key : new String[] { "email", "firstName", "lastName", "birthdate", "aboutme" })
					profile.put(key, str(p, key));
				s.registered.add(name);
			}
			send(s, ev("extensionResponse", "cmd", "register.result", "params", result(ok)));
			break;
		}
		case "profile.get": {
			String name = params != null && params.get("username") != null ? str(params, "username") : s.name;
			Map<String, Object> reply = new HashMap<String, Object>();
			Map<String, Object> profile = profiles.get(name);
			if (profile != null) {
				Map<String, Object> p = new HashMap<String, Object>(profile);
				p.put("$C", PROFILE_CLASS);
				p.put("pass", md5(accounts.get(name)));
				p.put("updateTypeID", 100);
				reply.put("userprofile", p);
			}
			send(s, ev("extensionResponse", "cmd", "profile.get", "params", reply));
			break;
		}
		case "profile.update": {
			Map<String, Object> p = (Map<String, Object>) params.get("userprofile");
			String name = str(p, "userName");
			Map<String, Object> profile = profiles.get(name);
			boolean ok = profile != null && (name.equals(s.name) || s.registered.contains(name));
			if (ok)
				updateProfile(name, profile, p);
			send(s, ev("extensionResponse", "cmd", "profile.result", "params", result(ok)));
			break;
		}
		case "profile.delete": {
			Map<String, Object> profile = profiles.get(s.name);
			if (profile != null) {
				for (String key : new String[] { "firstName", "lastName", "birthdate", "aboutme", "portrait" })
					profile.put(key, "");
				userVariablesChanged(s.name, "profile");
			}
			send(s, ev("extensionResponse", "cmd", "profile.delete", "params", result(profile != null)));
			break;
		}
		case "userinfo.get": {
			Map<String, Object> info = new HashMap<String, Object>(userInfoOf(s.name));
			info.put("$C", USERINFO_CLASS);
			Map<String, Object> reply = new HashMap<String, Object>();
			reply.put("userinfo", info);
			send(s, ev("extensionResponse", "cmd", "userinfo.get", "params", reply));
			break;
		}
		case "userinfo.update": {
			// Only the bubble colour name is taken; the purchase fields stay as the server has them.
			Map<String, Object> info = userInfoOf(s.name);
			info.put("colorName", str((Map<String, Object>) params.get("userinfo"), "colorName"));
			info.put("json", userInfoJson(info));
			userVariablesChanged(s.name, "json");
			send(s, ev("extensionResponse", "cmd", "userinfo.update", "params", result(true)));
			break;
		}
		}
	}

	/** updateTypeID 1: password, 2: email, 3: portrait, other: all profile fields. */
	private void updateProfile(String name, Map<String, Object> profile, Map<String, Object> p) {
		int type = p.get("updateTypeID") == null ? 0 : (Integer) p.get("updateTypeID");
		if (type == 1) {
			if (!str(p, "pass").isEmpty())
				accounts.put(name, str(p, "pass"));
			return;
		}
		if (type == 2) {
			profile.put("email", str(p, "email"));
			return;
		}
		if (type != 3)
			for (String key : new String[] { "email", "firstName", "lastName", "birthdate", "aboutme" })
				profile.put(key, str(p, key));
		if (!str(p, "portrait").isEmpty() && !str(p, "portrait").equals(profile.get("portrait"))) {
			profile.put("portrait", str(p, "portrait"));
			userVariablesChanged(name, "profile");
		}
	}

	private static Map<String, Object> result(boolean ok) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("success", ok ? 1 : 0);
		return m;
	}

	private Map<String, Object> userInfoOf(String name) {
		return userInfos.computeIfAbsent(name, k -> {
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("userName", name);
			info.put("colorName", "");
			for (String key : new String[] { "id", "color", "adfree", "subscription", "updateTypeID" })
				info.put(key, 0);
			info.put("json", userInfoJson(info));
			return info;
		});
	}

	/** The user info JSON the app reads (SfsUtils.getColorBubbleName); no "buy": nothing is bought here. */
	private static String userInfoJson(Map<String, Object> info) {
		return "{\"username\":" + HttpApi.quote(str(info, "userName")) + ",\"colorname\":" + HttpApi.quote(str(info, "colorName"))
				+ ",\"color\":" + info.get("color") + ",\"adfree\":" + info.get("adfree")
				+ ",\"subscription\":" + info.get("subscription") + "}";
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- helpers for tests ----

	public synchronized void register(String name, String pass) {
		accounts.put(name, pass);
		if (profiles.containsKey(name))
			return; // an existing account keeps its profile
		Map<String, Object> profile = new HashMap<String, Object>();
		profile.put("id", ++ids);
		profile.put("userName", name);
		for (String key : new String[] { "email", "firstName", "lastName", "birthdate", "aboutme", "portrait" })
			profile.put(key, "");
		profiles.put(name, profile);
	}

	public synchronized String account(String name) {
		return accounts.get(name);
	}

	public synchronized Map<String, Object> profile(String name) {
		return profiles.containsKey(name) ? new HashMap<String, Object>(profiles.get(name)) : null;
	}

	public synchronized Map<String, Object> userInfo(String name) {
		return userInfos.containsKey(name) ? new HashMap<String, Object>(userInfos.get(name)) : null;
	}

	public synchronized boolean online(String name) {
		return session(name) != null;
	}

	public synchronized List<String> roomUsers(String roomName) {
		List<String> names = new ArrayList<String>();
		if (room(roomName) != null)
			for (Session o : room(roomName).users)
				names.add(o.name);
		return names;
	}

	public synchronized Map<String, Boolean> buddies(String name) {
		Map<String, Boolean> list = new LinkedHashMap<String, Boolean>();
		for (Map.Entry<String, Buddy> e : buddyList(name).entrySet())
			if (!e.getValue().temp)
				list.put(e.getKey(), e.getValue().blocked);
		return list;
	}

	public synchronized Map<String, Object> buddyVariables(String name) {
		return new HashMap<String, Object>(vars(name));
	}

	public synchronized List<Map<String, Object>> offlineMessages(String user) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : messages)
			if (user.equals(m.get("receiver")))
				list.add(new HashMap<String, Object>(m));
		return list;
	}

	public synchronized List<Map<String, String>> reports() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : reports)
			list.add(new HashMap<String, String>(m));
		return list;
	}

	public synchronized Map<String, String> installations() {
		return new HashMap<String, String>(installations);
	}

	public synchronized byte[] image(String file) {
		return images.get(file);
	}

	public synchronized void dropConnection(String name) {
		Session s = session(name);
		if (s != null)
			close(s.socket);
	}
}
