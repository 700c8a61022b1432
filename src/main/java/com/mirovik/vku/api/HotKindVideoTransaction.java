/*
 * Binds HotKindVideoRequest to HotKindVideoResponse. parse hands each body, with a new
 * HotKindVideoResponse, to processResponse, and getResponse casts the inherited response back to
 * that type.
 */
package com.mirovik.vku.api;

public class HotKindVideoTransaction extends Transaction {   
    public HotKindVideoTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public HotKindVideoRequest getRequest() {
        return (HotKindVideoRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new HotKindVideoResponse(), json);
    }

    @Override
    public HotKindVideoResponse getResponse() {
        return (HotKindVideoResponse) this.response;
    }
}
