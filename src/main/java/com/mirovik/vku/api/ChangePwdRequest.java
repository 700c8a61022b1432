/*
 * Describes a password-change call to the server. getPath builds the query string from the three
 * public fields, each URL-encoded as UTF-8, and createAction wraps the request in a
 * ChangePwdTransaction.
 */
package com.mirovik.vku.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ChangePwdRequest extends BaseRequest {
    /**
     * 用户id
     */
    public String uid;

    /**
     * 用户当前密码
     */
    public String oldPwd;

    /**
     * 用户新密码
     */
    public String newPwd;

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new ChangePwdTransaction(request);
    }

    @Override
    public String getPath() {
        return String.format("/s3/changepwd.action?uid=%s&oldpwd=%s&newpwd=%s",
                encodeParam(uid), encodeParam(oldPwd), encodeParam(newPwd));
    }

    /**
     * A null value returns null, which String.format then writes as the text "null" in the query.
     * UTF-8 is always supported, so the catch only satisfies the checked exception.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
