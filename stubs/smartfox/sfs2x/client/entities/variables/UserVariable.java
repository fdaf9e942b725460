// Stand-in for the SmartFox 2X client library's UserVariable: a named value the server sets on a user.
package sfs2x.client.entities.variables;

public class UserVariable {
	private final String name;
	private final Object value;

	public UserVariable(String name, Object value) {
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
