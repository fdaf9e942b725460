// Stand-in for the SmartFox 2X client library's SFSBuddyEvent: the event type names the app uses.
package sfs2x.client.core;

public class SFSBuddyEvent {
	public static final String BUDDY_ADD = "buddyAdd";
	public static final String BUDDY_REMOVE = "buddyRemove";
}
