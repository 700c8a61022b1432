/*
 * Describes a video detail call. getPath fills type, id and cuid into the query string, each
 * URL-encoded as UTF-8, and createAction wraps the request in an HkDetailTransaction.
 */
package com.mirovik.vku.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HkDetailRequest extends BaseRequest {
    /**
     * 视频类型
     */
    public String type;

    /**
     * 视频id
     */
    public String videoId;

    /**
     * 用户id
     */
    public String cuid;

    @Override
    protected Transaction createAction(BaseRequest request) {
        return new HkDetailTransaction(request);
    }

    @Override
    public String getPath() {
        return String.format("/s3/hkdetail.action?type=%s&id=%s&cuid=%s",
                encodeParam(type), encodeParam(videoId), encodeParam(cuid));
    }

    /**
     * A null value returns null, which String.format writes as the text "null". The catch only
     * satisfies the checked exception, since UTF-8 is always available.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
