package com.mirovik.vku.api;

public class LabelTransaction2 extends Transaction {   
    public LabelTransaction2(BaseRequest req) {
        super(req);
    }

    @Override
    public HotKindVideoRequest getRequest() {
        return (HotKindVideoRequest) this.request;
    }
    
    @Override
    protected void parse(String json) {
        processResponse(new NotifyListResponse(), json);
    }

    @Override
    public NotifyListResponse getResponse() {
        return (NotifyListResponse) this.response;
    }
}
