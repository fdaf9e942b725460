// Stand-in for the SmartFox 2X client library's LoginRequest (a guest login sends empty name and password).
package sfs2x.client.requests;

public class LoginRequest extends BaseRequest {
	public LoginRequest(String userName, String password) {
		super("login");
		data.put("userName", userName);
		data.put("password", password);
	}
}
