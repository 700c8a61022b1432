/*
 * Builds the session login path from the encoded session id. An encoded devuid parameter is added
 * only when a device uid has been set.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class SessionLoginRequest extends BaseRequest {
  public String sessionId;
  public String deviceUid = null;

  @Override
  protected Transaction createAction(BaseRequest request) {
    return new SessionLoginTransaction(request);
  }

  @Override
  public String getPath() {
    String path = String.format("/s3/slogin.action?sessionid=%s",
        URLEncoder.encode(sessionId));
    if (deviceUid != null) {
      path += String.format("&devuid=%s", URLEncoder.encode(deviceUid));
    }

    return path;
  }
}
