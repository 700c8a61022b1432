/*
 * Transaction for FollowsRequest: parse gives the reply body to a new FollowsResponse through
 * processResponse, and getResponse casts the stored response back.
 */
package com.mirovik.vku.api;

public class FollowsTransaction extends Transaction {    
    public FollowsTransaction(BaseRequest req) {
        super(req);
    }

    @Override
    public FollowsRequest getRequest() {
        return (FollowsRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new FollowsResponse(), json);
    }

    @Override
    public FollowsResponse getResponse() {
        return (FollowsResponse) this.response;
    }
    

}
