// Stand-in for the SmartFox 2X client library's SmartFox class: the connection to the chat server
// (here the stand-in chatserver.ChatServer of stubs/server), its events and the client-side state
// (user manager, room list, last joined room, buddy manager), written from the app's callers.
//
// Protocol (our own): a TCP connection carrying Java-serialised HashMaps of JDK values only
// (String, Integer, Boolean, HashMap, ArrayList), one map per message. A request has "r" = its
// name (see the requests package); a server message has "e" = the event type, and its entities as
// maps: user {id, name, vars}, room {id, name, group, count, vars[, users]}, buddy {name, online,
// blocked, temp, vars}. Events reach the listeners on a thread of this client, never the caller's.
package sfs2x.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.smartfoxserver.v2.entities.data.SFSObject;

import sfs2x.client.core.BaseEvent;
import sfs2x.client.core.IEventListener;
import sfs2x.client.entities.Buddy;
import sfs2x.client.entities.Room;
import sfs2x.client.entities.User;
import sfs2x.client.entities.variables.SFSBuddyVariable;
import sfs2x.client.requests.BaseRequest;

@SuppressWarnings("unchecked")
public class SmartFox {
	private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<String, List<IEventListener>>();
	private final ExecutorService events;
	private final List<User> users = new CopyOnWriteArrayList<User>();
	private final List<Room> rooms = new CopyOnWriteArrayList<Room>();
	private final List<Buddy> buddies = new CopyOnWriteArrayList<Buddy>();
	private final Map<String, SFSBuddyVariable> myVariables = new ConcurrentHashMap<String, SFSBuddyVariable>();
	private final UserManager userManager = new UserManager();
	private final BuddyManager buddyManager = new BuddyManager();
	private Socket socket;
	private ObjectOutputStream out;
	private volatile User mySelf;
	private volatile Room lastJoinedRoom;
	private volatile String sessionToken;
	private volatile boolean buddyListInited;

	/**
	 * The debug flag is ignored in this stub, whereas the SmartFox client library uses it to turn
	 * on its debug logging.
	 */
	public SmartFox(boolean debug) {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), r -> {
					Thread t = new Thread(r, "sfs-events");
					t.setDaemon(true);
					return t;
				});
		executor.allowCoreThreadTimeOut(true);
		events = executor;
	}

	/**
	 * This does nothing in this stub, which only ever opens a plain socket, whereas the SmartFox
	 * client library uses the flag to allow falling back to its BlueBox HTTP tunnel when a socket
	 * connection cannot be made.
	 */
	public void setUseBlueBox(boolean useBlueBox) {
	}

	/** Connects and fires "connection" {success}; when already connected it fires success again. */
	public synchronized void connect(String host, int port) {
		if (socket != null) {
			fire("connection", "success", true);
			return;
		}
		try {
			Socket s = new Socket(host, port);
			out = new ObjectOutputStream(s.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(s.getInputStream());
			socket = s;
			fire("connection", "success", true);
			Thread reader = new Thread(() -> read(s, in), "sfs-reader");
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			fire("connection", "success", false, "errorMessage", e.toString());
		}
	}

	public synchronized boolean isConnected() {
		return socket != null;
	}

	/** Closes the connection; "connectionLost" {reason: "manual"} follows. */
	public synchronized void disconnect() {
		if (socket != null) {
			close(socket);
			socket = null;
			out = null;
			reset();
			fire("connectionLost", "reason", "manual");
		}
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}

	public synchronized void send(BaseRequest request) {
		if (out == null)
			return;
		try {
			out.writeObject(request.getMessage());
			out.reset();
			out.flush();
		} catch (IOException ignored) {
			// the reader sees the closed connection and reports it
		}
	}

	public void addEventListener(String type, IEventListener listener) {
		listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<IEventListener>());
		((CopyOnWriteArrayList<IEventListener>) listeners.get(type)).addIfAbsent(listener);
	}

	public void removeEventListener(String type, IEventListener listener) {
		List<IEventListener> list = listeners.get(type);
		if (list != null)
			list.remove(listener);
	}

	/** The token the server gave at login (the HTTP API's authtoken); null when not logged in. */
	public String getSessionToken() {
		return sessionToken;
	}

	public Room getLastJoinedRoom() {
		return lastJoinedRoom;
	}

	public List<Room> getRoomList() {
		return new ArrayList<Room>(rooms);
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public BuddyManager getBuddyManager() {
		return buddyManager;
	}

	public class UserManager {
		public User getUserByName(String name) {
			for (User u : users)
				if (u.getName().equals(name))
					return u;
			return null;
		}
	}

	public class BuddyManager {
		public boolean isInited() {
			return buddyListInited;
		}

		public List<Buddy> getBuddyList() {
			return new ArrayList<Buddy>(buddies);
		}

		public List<Buddy> getOnlineBuddies() {
			List<Buddy> list = new ArrayList<Buddy>();
			for (Buddy b : buddies)
				if (b.isOnline())
					list.add(b);
			return list;
		}

		public Buddy getBuddyByName(String name) {
			for (Buddy b : buddies)
				if (b.getName().equals(name))
					return b;
			return null;
		}

		/**
		 * In this stub the state is fixed at true once the buddy list is initialised and a user is
		 * logged in, and nothing can set it offline, unlike the library, where a GoOnlineRequest
		 * changes it.
		 */
		public boolean getMyOnlineState() {
			return buddyListInited && mySelf != null;
		}

		public SFSBuddyVariable getMyVariable(String name) {
			return myVariables.get(name);
		}
	}

	private void read(Socket s, ObjectInputStream in) {
		try {
			while (true) {
				Map<String, Object> message = (Map<String, Object>) in.readObject();
				synchronized (this) {
					if (socket != s)
						break;
					handle(message);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// closed by either side
		} catch (RuntimeException e) {
			e.printStackTrace(); // a message this client can't read ends the connection
		}
		synchronized (this) {
			if (socket == s) { // lost, not closed by disconnect()
				socket = null;
				out = null;
				reset();
				fire("connectionLost", "reason", "unknown");
			}
		}
		close(s);
	}

	private void reset() {
		mySelf = null;
		lastJoinedRoom = null;
		sessionToken = null;
		buddyListInited = false;
		users.clear();
		rooms.clear();
		buddies.clear();
		myVariables.clear();
	}

	/** Updates the client state from one server message, then fires its event. */
	private void handle(Map<String, Object> m) {
		String type = (String) m.remove("e");
		Map<String, Object> args = new HashMap<String, Object>();
		switch (type) {
		case "login":
			reset();
			sessionToken = (String) m.get("token");
			for (Object r : (List<Object>) m.get("rooms"))
				room(r);
			mySelf = user(m.get("user"), true);
			args.put("user", mySelf);
			break;
		case "logout":
			reset();
			break;
		case "roomJoin": {
			Room old = lastJoinedRoom;
			if (old != null) {
				for (User u : old.users)
					if (u != mySelf)
						users.remove(u);
				old.users.clear();
			}
			Room room = room(m.get("room"));
			room.users.clear();
			for (Object u : (List<Object>) ((Map<String, Object>) m.get("room")).get("users"))
				room.users.add(user(u, true));
			lastJoinedRoom = room;
			args.put("room", room);
			break;
		}
		case "userEnterRoom":
		case "userExitRoom": {
			Room room = room(m.get("room"));
			User user = user(m.get("user"), true);
			room.users.remove(user);
			if (type.equals("userEnterRoom"))
				room.users.add(user);
			else if (user != mySelf)
				users.remove(user);
			args.put("room", room);
			args.put("user", user);
			break;
		}
		case "userCountChange": {
			Room room = room(m.get("room"));
			args.put("room", room);
			args.put("uCount", room.getUserCount());
			break;
		}
		case "roomRemove":
			args.put("room", room(m.get("room")));
			rooms.remove(args.get("room"));
			break;
		case "buddyListInit":
			buddies.clear();
			for (Object b : (List<Object>) m.get("buddies"))
				buddy(b, true);
			myVariables.clear();
			setMyVariables((Map<String, Object>) m.get("myVars"));
			buddyListInited = true;
			args.put("buddyList", buddyManager.getBuddyList());
			args.put("myVariables", new ArrayList<SFSBuddyVariable>(myVariables.values()));
			break;
		case "buddyRemove":
			args.put("buddy", buddy(m.get("buddy"), false));
			buddies.remove(args.get("buddy"));
			break;
		case "buddyMessage":
			args.put("buddy", buddy(m.get("buddy"), !Boolean.TRUE.equals(m.get("isItMe"))));
			args.put("message", m.get("message"));
			args.put("isItMe", m.get("isItMe"));
			break;
		case "buddyVariablesUpdate": {
			Map<String, Object> vars = (Map<String, Object>) m.remove("vars");
			if (Boolean.TRUE.equals(m.get("isItMe")))
				setMyVariables(vars);
			args.put("changedVars", new ArrayList<String>(vars.keySet()));
			copy(m, args);
			break;
		}
		default:
			copy(m, args);
		}
		fire(type, args);
	}

	/** Copies a message's values into event arguments, its entities made client objects. */
	private void copy(Map<String, Object> m, Map<String, Object> args) {
		for (Map.Entry<String, Object> e : m.entrySet()) {
			String key = e.getKey();
			Object value = e.getValue();
			if (key.equals("room"))
				value = room(value);
			else if (key.equals("user"))
				value = user(value, true);
			else if (key.equals("sender")) // a moderator or admin has id 0 and stays out of the user manager
				value = user(value, (Integer) ((Map<String, Object>) value).get("id") > 0);
			else if (key.equals("buddy"))
				value = buddy(value, true);
			else if (key.equals("params"))
				value = SFSObject.fromWire(value);
			args.put(key, value);
		}
	}

	private void setMyVariables(Map<String, Object> vars) {
		for (Map.Entry<String, Object> e : vars.entrySet())
			myVariables.put(e.getKey(), new SFSBuddyVariable(e.getKey(), e.getValue()));
	}

	/** The client's User for a user map (the same object while known), its variables updated. */
	private User user(Object data, boolean register) {
		Map<String, Object> m = (Map<String, Object>) data;
		int id = (Integer) m.get("id");
		User user = null;
		for (User u : users)
			if (u.getId() == id)
				user = u;
		if (user == null) {
			user = new User(id, (String) m.get("name"));
			if (register)
				users.add(user);
		}
		user.setVariables((Map<String, Object>) m.get("vars"));
		return user;
	}

	private Room room(Object data) {
		Map<String, Object> m = (Map<String, Object>) data;
		int id = (Integer) m.get("id");
		Room room = null;
		for (Room r : rooms)
			if (r.getId() == id)
				room = r;
		if (room == null) {
			room = new Room(id, (String) m.get("name"), (String) m.get("group"));
			rooms.add(room);
		}
		room.update((Integer) m.get("count"), (Map<String, Object>) m.get("vars"));
		return room;
	}

	/** The client's Buddy for a buddy map, its state updated; a new one joins the list if add. */
	private Buddy buddy(Object data, boolean add) {
		Map<String, Object> m = (Map<String, Object>) data;
		Buddy buddy = buddyManager.getBuddyByName((String) m.get("name"));
		if (buddy == null) {
			buddy = new Buddy((String) m.get("name"));
			if (add)
				buddies.add(buddy);
		}
		buddy.update(Boolean.TRUE.equals(m.get("online")), Boolean.TRUE.equals(m.get("blocked")),
				Boolean.TRUE.equals(m.get("temp")), (Map<String, Object>) m.get("vars"));
		return buddy;
	}

	private void fire(String type, Object... keyValues) {
		Map<String, Object> args = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2)
			args.put((String) keyValues[i], keyValues[i + 1]);
		fire(type, args);
	}

	private void fire(String type, Map<String, Object> args) {
		BaseEvent event = new BaseEvent(type, args);
		events.execute(() -> {
			List<IEventListener> list = listeners.get(type);
			if (list != null)
				for (IEventListener listener : list)
					try {
						listener.dispatch(event);
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
		});
	}
}
