/*
 * Request for one page of hot videos of a given type, which also sends the client uid.
 */
package com.mirovik.vku.api;

/**
 * 获分类取热视频请求
 * 
 */
public class HotKindRequest extends BaseRequest {

    public String type;

    /**
     * 请求开始
     */
    public int offset;

    /**
     * 请求数量
     */
    public int count;
    
    public String clientUid;

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new HotKindTransaction(request);
    }

    @Override
    public String getPath() {
        // type t1, offset 0, count 10 and clientUid c1 give
        // /s3/hotkind.action?type=t1&offset=0&count=10&cuid=c1; an unset clientUid prints as
        // cuid=null.
        return String.format("/s3/hotkind.action?type=%s&offset=%d&count=%d&cuid=%s", type, offset, count, clientUid);
    }
}
