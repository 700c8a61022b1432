/*
 * Asks the server for version data through a fixed path with type android, handled by
 * GetVersionTransaction.
 */
package com.mirovik.vku.api;

public class GetVersionRequest extends BaseRequest {

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new GetVersionTransaction(request);
    }
    @Override
    public String getPath() {
        return "/s3/getversion.action?type=android";
    }

}
