package com.mirovik.vku.api;

public class SendMsgTransaction extends Transaction {

    public SendMsgTransaction(BaseRequest request) {
        super(request);
    }

    @Override
    public SendMsgRequest getRequest() {
        return (SendMsgRequest) request;
    }

    @Override
    protected void parse(String input) {
        // Replies are parsed as ErrorCodeResponse5, the type getResponse casts to, so keep both
        // matched.
        processResponse(new ErrorCodeResponse5(), input);
    }

    @Override
    public ErrorCodeResponse5 getResponse() {
        return (ErrorCodeResponse5) response;
    }
}
