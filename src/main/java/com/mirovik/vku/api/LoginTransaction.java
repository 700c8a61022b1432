/*
 * Ties a LoginRequest to a ProfileResponse: parse builds that response from the reply, and
 * getRequest and getResponse cast the stored objects back to these types.
 */
package com.mirovik.vku.api;

public class LoginTransaction extends Transaction {   
    public LoginTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public LoginRequest getRequest() {
        return (LoginRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new ProfileResponse(), json);
    }

    @Override
    public ProfileResponse getResponse() {
        return (ProfileResponse) this.response;
    }
}
