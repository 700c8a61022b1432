/*
 * Request sharing the video videoId for userId under the integer shareId.
 */
package com.mirovik.vku.api;

public class ShareVideoRequest extends BaseRequest {

    public String userId;

    public String videoId;

    public int shareId;
    
    
    /**
     * Sets nothing, so the Strings start as null and an unset shareId sends sid=0.
     */
    public ShareVideoRequest()
    {
        
    }

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new ShareVideoTransaction(request);
    }

    @Override
    public String getPath() {
        return String.format("/s3/sharevideo.action?uid=%s&vid=%s&sid=%d", userId, videoId, shareId);
    }

}
