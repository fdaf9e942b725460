// Stand-in for the SmartFox 2X client library's SFSBuddyVariable: a named value of a buddy (or of
// oneself, set with SetBuddyVariablesRequest); a name starting with "$" is kept while offline.
package sfs2x.client.entities.variables;

public class SFSBuddyVariable {
	private final String name;
	private final Object value;

	public SFSBuddyVariable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
