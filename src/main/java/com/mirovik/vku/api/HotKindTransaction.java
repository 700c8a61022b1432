package com.mirovik.vku.api;

public class HotKindTransaction extends Transaction {

    public HotKindTransaction(BaseRequest request) {
        super(request);
    }

    @Override
    public HotKindRequest getRequest() {
        return (HotKindRequest) request;
    }
    
    @Override
    protected void parse(String input) {
        // Replies are parsed as HotKindResponse, the type getResponse casts to, so keep
        // both in step.
        processResponse(new HotKindResponse(), input);
    }

    @Override
    public HotKindResponse getResponse() {
        return (HotKindResponse) response;
    }
}
