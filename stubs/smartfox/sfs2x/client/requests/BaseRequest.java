// Stand-in for the SmartFox 2X client library's request base: each request is one message of
// the stand-in's own protocol, a HashMap of JDK values with "r" = the request name.
package sfs2x.client.requests;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest {
	protected final Map<String, Object> data = new HashMap<String, Object>();

	protected BaseRequest(String name) {
		data.put("r", name);
	}

	/** Library side: the message sent to the server. */
	public Map<String, Object> getMessage() {
		return data;
	}
}
