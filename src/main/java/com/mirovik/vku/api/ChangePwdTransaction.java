/*
 * Transaction for ChangePwdRequest whose reply body is parsed into an ErrorMessageResponse2; the
 * getters narrow the inherited request and response fields to these types.
 */
package com.mirovik.vku.api;

public class ChangePwdTransaction extends Transaction {    
    public ChangePwdTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public ChangePwdRequest getRequest() {
        return (ChangePwdRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new ErrorMessageResponse2(), json);
    }

    @Override
    public ErrorMessageResponse2 getResponse() {
        return (ErrorMessageResponse2) this.response;
    }

}
