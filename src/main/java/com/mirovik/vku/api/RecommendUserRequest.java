/*
 * Request for one page of recommended users of a given type for a user.
 */
package com.mirovik.vku.api;

/**
 * 获取推荐用户请求
 *
 */
public class RecommendUserRequest extends BaseRequest {

    public String userId;
    public String type;
    public int offset;
    public int count;

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new RecommendUserTransaction(request);
    }

    @Override
    public String getPath() {
        // uid u1, type t, offset 0, count 10 gives
        // /s3/recommenduser.action?uid=u1&type=t&offset=0&count=10.
        return String.format("/s3/recommenduser.action?uid=%s&type=%s&offset=%d&count=%d", userId, type, offset, count);
    }

}
