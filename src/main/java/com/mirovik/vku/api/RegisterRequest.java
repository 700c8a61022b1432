/*
 * Builds the registration path: name, nickname and password are URL-encoded and gender is one
 * character. Birthday, coordinates, location and device uid are appended only when set.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;
import java.sql.Time;
import java.util.Locale;

public class RegisterRequest extends BaseRequest {
  public String name;
  public String nickName;
  public String password;
  public char gender;
  public Time birthday;
  public double latitude;
  public double longitude;
  public String deviceUid = null;
  public String location;

  @Override
  protected Transaction createAction(BaseRequest request) {
    return new RegisterTransaction(request);
  }

  public String getPath() {
    String path = String.format(
        "/s3/register.action?name=%s&nickName=%s&password=%s&gender=%c",
        URLEncoder.encode(name), URLEncoder.encode(nickName),
        URLEncoder.encode(password), gender);
    if (birthday != null) {
      path += String.format("&birthday=%d", birthday.getTime());
    }

    // A coordinate of exactly 0 counts as unset, so both must be nonzero for lng and lat to be
    // sent.
    if (latitude != 0 && longitude != 0) {
      // Locale.US keeps a dot separator, so 12.5 is written 12.500000.
      path += String.format(Locale.US, "&lng=%f&lat=%f", longitude, latitude);
    }
    if (location != null && location.length() != 0) {
      path += String.format("&location=%s", URLEncoder.encode(location));
    }

    if (deviceUid != null) {
      path += String.format("&devuid=%s", URLEncoder.encode(deviceUid));
    }

    return path;
  }
}
