/*
 * Request for one page of comments on one video, run as a VideoCommentsTransaction.
 */
package com.mirovik.vku.api;

/**
 * 获取视频评论请求
 * 
 */
public class VideoCommentsRequest extends BaseRequest {

    /**
     * 视频 id
     */
    public String videoId;

    public String userId;

    /**
     * 请求开始
     */
    public int offset;

    /**
     * 请求数量
     */
    public int count;

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new VideoCommentsTransaction(request);
    }

    @Override
    public String getPath() {
        // vid v1, uid u1, offset 0, count 20 gives
        // /s3/videocomments.action?vid=v1&uid=u1&offset=0&count=20.
        return String.format("/s3/videocomments.action?vid=%s&uid=%s&offset=%d&count=%d", videoId, userId, offset,
                count);
    }

}
