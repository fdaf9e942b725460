// Stand-in for the SmartFox 2X client library's ExtensionRequest (a command for the server extension).
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

public class ExtensionRequest extends BaseRequest {
	public ExtensionRequest(String cmd, ISFSObject params) {
		super("extension");
		data.put("cmd", cmd);
		data.put("params", SFSObject.toWire(params));
	}
}
