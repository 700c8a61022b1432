package com.mirovik.vku.api;

public class FriendTransaction extends Transaction {

    public FriendTransaction(BaseRequest request) {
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
