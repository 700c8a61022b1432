/*
 * Builds the query-string path for submitting feedback; the text fields are URL-encoded and added
 * only when set, and AddFeedbackTransaction handles the reply.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.DataConstants;

public class AddFeedbackRequest extends BaseRequest {
    public int type = 1;
    public String uid;
    public String title;
    public String uname;
    public String contact;
    public String content;

    @Override
    protected Transaction createAction(BaseRequest req) {
        return new AddFeedbackTransaction(req);
    }

    @Override
    public String getPath() {
        // type is always the first parameter and defaults to 1, so a bare request starts as
        // "/s3/addfeedback.action?&type=1".
        String ret = String.format("/s3/addfeedback.action?&type=%d", type);
        
        // uid goes in without URL encoding, unlike the text fields below.
        if(uid != DataConstants.EMPTY) {
        	ret += String.format("&uid=%s", uid);
        }
        
		if (title != null) {
			// Single-argument URLEncoder.encode uses the platform default charset and turns a
			// space into "+", so "a b" is sent as "a+b".
			ret += String.format("&title=%s", URLEncoder.encode(title));
		}
		
        if(uname != null) {
        	ret += String.format("&uname=%s", URLEncoder.encode(uname));
        }
        
		if (contact != null) {
			ret += String.format("&contact=%s", URLEncoder.encode(contact));
		}

		if (content != null) {
			ret += String.format("&content=%s", URLEncoder.encode(content));
		}
		
		AppLog.debug("AddFeedbackRequest", "ret:" + ret);
        return ret;
    }
}
