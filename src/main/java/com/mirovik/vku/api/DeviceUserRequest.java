/*
 * Builds the path that looks up the user tied to a device id, URL-encoding the id so reserved
 * characters survive in the query string.
 */
package com.mirovik.vku.api;

import com.mirovik.vku.data.AppLog;

import java.net.URLEncoder;

public class DeviceUserRequest extends BaseRequest {

  public String deviceId;

  @Override
  protected Transaction createAction(BaseRequest request) {
    return new DeviceUserTransaction(request);
  }

  @Override
  public String getPath() {
    AppLog.debug(DeviceUserTransaction.class.getName(), "URLEncoder.encode(deviceid):" + URLEncoder.encode(deviceId));
    return String.format("/s3/getdevuser.action?dev=%s", URLEncoder.encode(deviceId));
  }

}
