/*
 * Builds the login path; name and pwd are URL-encoded while devUid is appended as is, and
 * LoginTransaction parses the reply.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class LoginRequest extends BaseRequest {
    public String name;
    public String pwd;
    public String devUid = null;

    @Override
    protected Transaction createAction(BaseRequest req) {
        return new LoginTransaction(req);
    }

    @Override
    public String getPath() {
        String ret = String.format("/s3/klogin.action?name=%s&pwd=%s", URLEncoder.encode(name), URLEncoder.encode(pwd));
        // devUid defaults to null, so the devuid parameter is absent unless a caller sets it.
        if(devUid != null) {
        	ret += String.format("&devuid=%s", devUid);
        }
        return ret;
    }
}
