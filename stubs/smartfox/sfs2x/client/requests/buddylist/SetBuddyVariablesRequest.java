// Stand-in for the SmartFox 2X client library's SetBuddyVariablesRequest (sets one's own buddy variables).
package sfs2x.client.requests.buddylist;

import java.util.HashMap;
import java.util.List;

import sfs2x.client.entities.variables.SFSBuddyVariable;
import sfs2x.client.requests.BaseRequest;

public class SetBuddyVariablesRequest extends BaseRequest {
	public SetBuddyVariablesRequest(List<SFSBuddyVariable> variables) {
		super("setBuddyVariables");
		HashMap<String, Object> values = new HashMap<String, Object>();
		for (SFSBuddyVariable v : variables)
			values.put(v.getName(), v.getValue());
		data.put("vars", values);
	}
}
