/*
 * Base for a network exchange: a subclass's parse sends a new Response and the reply text through
 * processResponse.
 */
package com.mirovik.vku.api;

import com.mirovik.video.VKuApplication;
import com.mirovik.vku.data.LogSwitch;

/**
 * 用一个请求请求好网络后parse，然后直接通知侦听者事件完成。
 *
 */
public abstract class Transaction {

    protected BaseRequest request;
    protected Response response;

    private TransactionListener listener;

    /**
     * Which of the two bases is used is fixed by LogSwitch.enabled when the class loads.
     */
    public static final String baseUrl = LogSwitch.enabled ? "http://203.0.113.10/api" : "http://service.example";

    public Transaction(BaseRequest request) {
        this.request = request;
    }

    abstract public BaseRequest getRequest();
    abstract public Response getResponse();

    public void setListener(TransactionListener listener) {
        this.listener = listener;
    }

    /** 由具体的子类类解析data成女JSON对象， 然后转换成和请求相对应的一个对象 */
    protected abstract void parse(String data);

    protected void processResponse(Response response, String data) {
        // A non-empty reply is saved under the request path; an empty or null one is replaced by
        // the last saved reply for that path.
        if (data != null && data.length() != 0) {
        	VKuApplication.getJsonDataCache().edit().putString(request.getPath(), data).commit();
        } else {
        	data = VKuApplication.getJsonDataCache().getString(request.getPath(), null);
        }
        // The listener is optional; with no text from either source, response is cleared and
        // failure is reported with status 0.
        if (data == null || data.length() == 0) {
            this.response = null;
            if (listener != null) {
                listener.onTransactionFailed(this, 0);
            }
        } else {
            this.response = response;
            this.response.parse(data);
            if (listener != null) {
                listener.onTransactionDone(this);
            }
        }
    }
}
