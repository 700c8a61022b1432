/*
 * Binds ShareLabelRequest to ErrorCodeMessageResponse. parse hands each body, with a new
 * ErrorCodeMessageResponse, to processResponse, and getResponse casts the inherited response back
 * to that type.
 */
package com.mirovik.vku.api;

public class ShareLabelTransaction extends Transaction {
    public ShareLabelTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public ShareLabelRequest getRequest() {
        return (ShareLabelRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new ErrorCodeMessageResponse(), json);
    }

    @Override
    public ErrorCodeMessageResponse getResponse() {
        return (ErrorCodeMessageResponse) this.response;
    }

}
