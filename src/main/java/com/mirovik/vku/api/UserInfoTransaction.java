package com.mirovik.vku.api;

public class UserInfoTransaction extends Transaction {

    public UserInfoTransaction(BaseRequest request) {
        super(request);
    }

    @Override
    public AddFeedbackRequest getRequest() {
        return (AddFeedbackRequest) request;
    }

    @Override
    protected void parse(String data) {
        processResponse(new ErrorCodeAckResponse2(), data);
    }

    @Override
    public ErrorCodeAckResponse2 getResponse() {
        return (ErrorCodeAckResponse2) response;
    }
}
