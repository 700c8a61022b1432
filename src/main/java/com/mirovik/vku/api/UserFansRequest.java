/*
 * Builds the ufans path paged by offset and count, with uid and cuid formatted in unencoded;
 * offset 20 and count 10 end it with "&offset=20&count=10".
 */
package com.mirovik.vku.api;

public class UserFansRequest extends BaseRequest {
    public String uid;
    public String cuid;
    public int offset;
    public int count;

    @Override
    protected Transaction createAction(BaseRequest req) {
        return new UserFansTransaction(req);
    }

    @Override
    public String getPath() {
        return String.format("/s3/ufans.action?uid=%s&cuid=%s&offset=%d&count=%d", uid, cuid, offset, count);
    }
}
