/*
 * Binds ShareVideoRequest to ErrorMessageResponse. parse hands each body, with a new
 * ErrorMessageResponse, to processResponse, and getResponse casts the inherited response back to
 * that type.
 */
package com.mirovik.vku.api;

public class ShareVideoTransaction extends Transaction {   
    public ShareVideoTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public ShareVideoRequest getRequest() {
        return (ShareVideoRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new ErrorMessageResponse(), json);
    }

    @Override
    public ErrorMessageResponse getResponse() {
        return (ErrorMessageResponse) this.response;
    }
}
