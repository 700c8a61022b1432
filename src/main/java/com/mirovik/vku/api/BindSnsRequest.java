/*
 * Builds the bindsns query path from uid and sid, appending vid, token, secret and a version flag
 * only when they are set.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class BindSnsRequest extends BaseRequest {
    public String uid;
    public int sid;
    public String token;
    public String secret;
    public String vid;
    public boolean version2 = false;

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new BindSnsTransaction(request);
    }

    @Override
    public String getPath() {
        // uid is inserted without URL encoding, so it must already be URL-safe; sid is always
        // present.
        String ret = String.format("/s3/bindsns.action?uid=%s&sid=%d", uid, sid);
        if (vid != null && vid.length() > 0)
            ret += String.format("&vid=%s", vid);
        // Null and empty strings are skipped alike; token and secret are URL-encoded while vid is
        // not, e.g. token "a b" becomes "&token=a+b".
        if (token != null && token.length() > 0)
            ret += String.format("&token=%s", URLEncoder.encode(token));
        if (secret != null && secret.length() > 0)
            ret += String.format("&secret=%s", URLEncoder.encode(secret));
        if (version2)
            ret += "&version=2";
        return ret;
    }
}
