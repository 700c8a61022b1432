/*
 * Parses a registration reply: with errorcode present only it and msg are read, otherwise the user
 * fields are filled, ulocation being optional. A missing required key is logged and leaves later
 * fields unset.
 */
package com.mirovik.vku.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse extends Response {
	public int udomain ;
	public int uid ;
	public String location ;
	public String nick ;
	public String sex ;
	public int relation ;

	/**
	 * Stays -1 unless an errorcode key is read from the reply.
	 */
	public int errorCode = -1;
	public String msg;

	@Override
	public void parse(String body) {
		try {
			final JSONObject json = new JSONObject(body);
			if (json.has("errorcode")) {
				errorCode = json.getInt("errorcode");
				msg = json.getString("msg");
			} else {
				udomain = json.getInt("udomain");
				uid = json.getInt("uid");
				if (json.has("ulocation")) {
					location = json.getString("ulocation");
				}
				nick = json.getString("unick");
				relation = json.getInt("urelation");
				sex = json.getString("usex");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
