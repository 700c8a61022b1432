/*
 * Binds RecommendUserRequest to RecommendedUsersResponse. parse hands each body, with a new
 * RecommendedUsersResponse, to processResponse, and getResponse casts the inherited response field
 * back to that type.
 */
package com.mirovik.vku.api;

public class RecommendUserTransaction extends Transaction {

    public RecommendUserTransaction(BaseRequest request) {
        super(request);
    }

    @Override
    public RecommendUserRequest getRequest() {
        return (RecommendUserRequest) request;
    }

    @Override
    protected void parse(String data) {
        processResponse(new RecommendedUsersResponse(), data);
    }

    @Override
    public RecommendedUsersResponse getResponse() {
        return (RecommendedUsersResponse) response;
    }

}
