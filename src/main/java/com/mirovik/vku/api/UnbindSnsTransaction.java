/*
 * Binds UnbindSnsRequest to ErrorCodeStatusResponse2. parse hands each body, with a new
 * ErrorCodeStatusResponse2, to processResponse, and getResponse casts the inherited response back
 * to it.
 */
package com.mirovik.vku.api;

public class UnbindSnsTransaction extends Transaction {   
    public UnbindSnsTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public UnbindSnsRequest getRequest() {
        return (UnbindSnsRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new ErrorCodeStatusResponse2(), json);
    }

    @Override
    public ErrorCodeStatusResponse2 getResponse() {
        return (ErrorCodeStatusResponse2) this.response;
    }
}
