/*
 * Transaction for GetLetterRequest whose reply body is parsed as an UpdatesResponse; getRequest
 * and getResponse narrow the inherited fields to these types.
 */
package com.mirovik.vku.api;

public class GetLetterTransaction extends Transaction {

    public GetLetterTransaction(BaseRequest request) {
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
