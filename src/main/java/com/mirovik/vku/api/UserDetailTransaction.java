/*
 * Binds UserDetailRequest to UserInfoResponse. parse hands each body, with a new UserInfoResponse,
 * to processResponse, and getResponse casts the inherited response back.
 */
package com.mirovik.vku.api;

public class UserDetailTransaction extends Transaction {   
    public UserDetailTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public UserDetailRequest getRequest() {
        return (UserDetailRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new UserInfoResponse(), json);
    }

    @Override
    public UserInfoResponse getResponse() {
        return (UserInfoResponse) this.response;
    }
}
