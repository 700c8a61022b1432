/*
 * Reads the current and minimum version strings and derives integer codes from the text after each
 * string's last dot.
 */
package com.mirovik.vku.api;

import com.mirovik.vku.data.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionResponse extends Response {
	public String version;
	public String minVersion;
	public int versionCode;
	public int minVersionCode;
	
	@Override
	public void parse(String data) {
		AppLog.debug(GetVersionTransaction.TAG, "version response: " + data);
		try {
			JSONObject jo = new JSONObject(data);
			version = jo.getString("version");
			minVersion = jo.getString("minver");
			// For example, 1.4.27 gives 27; a string with no dot is parsed whole, since
			// lastIndexOf returns -1.
			versionCode = Integer.valueOf(version.substring(version.lastIndexOf('.') + 1));
			minVersionCode = Integer.valueOf(minVersion.substring(minVersion.lastIndexOf('.') + 1));
			AppLog.debug(GetVersionTransaction.TAG, "version code=" + versionCode
					+ ", min_code=" + minVersionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
}
