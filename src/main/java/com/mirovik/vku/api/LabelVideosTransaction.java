/*
 * Binds LabelVideosRequest to VideoBriefListResponse. parse hands each body, with a new
 * VideoBriefListResponse, to processResponse, and getResponse casts the inherited response back to
 * it.
 */
package com.mirovik.vku.api;

public class LabelVideosTransaction extends Transaction {    
    public LabelVideosTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public LabelVideosRequest getRequest() {
        return (LabelVideosRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new VideoBriefListResponse(), json);
    }

    @Override
    public VideoBriefListResponse getResponse() {
        return (VideoBriefListResponse) this.response;
    }
}
