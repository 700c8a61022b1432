/*
 * Builds the usublabels path for a user with offset, count and type; every field is formatted in
 * unencoded, so a null uid shows up as "uid=null".
 */
package com.mirovik.vku.api;

public class SubLabelsRequest extends BaseRequest {
    public String uid;
    public int offset;
    public int count;
    public String type;

    @Override
    protected Transaction createAction(BaseRequest req) {
        return new SubLabelsTransaction(req);
    }

    @Override
    public String getPath() {
        return String.format("/s3/usublabels.action?uid=%s&offset=%d&count=%d&type=%s", uid, offset, count, type);
    }
}
