/*
 * Pairs an AddFeedbackRequest with an ErrorCodeAckResponse2: parse builds that response from the
 * reply text, and both getters cast the stored request and response back to these types.
 */
package com.mirovik.vku.api;

public class AddFeedbackTransaction extends Transaction {

    public AddFeedbackTransaction(BaseRequest request) {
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
