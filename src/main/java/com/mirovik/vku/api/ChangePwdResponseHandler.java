package com.mirovik.vku.api;

public class ChangePwdResponseHandler extends Transaction {

    public ChangePwdResponseHandler(BaseRequest request) {
        super(request);
    }

    @Override
    public GetLetterRequest getRequest() {
        return (GetLetterRequest) request;
    }

    @Override
    protected void parse(String body) {
        processResponse(new UpdatesResponse(), body);
    }

    @Override
    public UpdatesResponse getResponse() {
        return (UpdatesResponse) response;
    }
}
