/*
 * Describes a video upload to a given host: the path is a full URL carrying the video id.
 * getEntity builds the multipart body in memory as part header, whole file content and closing
 * boundary, using the boundary that getHeaders declares.
 */
package com.mirovik.vku.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import com.mirovik.vku.data.AppLog;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public class UploadVideoRequest extends BaseRequest {
  public long vid;
  public String host;
  public String filePath;

  @Override
  protected Transaction createAction(BaseRequest request) {
    return new UploadVideoTransaction(request);
  }

  @Override
  public String getPath() {
    return String.format("http://%s/u_video.php?vid=%d", host, vid);
  }

  @Override
  protected Header[] getHeaders() {
    // The boundary here lacks the two leading dashes that multipart delimiter lines add in
    // getEntity.
    Header[] headers = new Header[1];
    headers[0] = new BasicHeader("Content-Type",
        "multipart/form-data; boundary=---------------------------7dcc42f1b10b0");

    return headers;
  }

  @Override
  protected String getBody() {
    return getUrlBodyWithHeaders();
  }

  @Override
  protected HttpEntity getEntity() {
    ByteArrayEntity entity = null;

    // The part is named attachement, and its filename is the full local path, quoted as is.
    final String headerTag = "Content-Disposition: form-data; name=\"attachement\"; filename=\""
        + filePath + "\"";
    byte[] data = null;
    File f = new File(filePath);

    // A missing file yields a null entity.
    if (f.exists()) {
      // multipart body: part header, file content, closing boundary
      String fe = "-----------------------------7dcc42f1b10b0\r\n" + headerTag
          + "\r\n" + "Content-Type: application/octet-stream\r\n\r\n";
      FileInputStream fs = null;

      try {
        fs = new FileInputStream(f);
        byte[] feBytes = fe.getBytes();
        // Size is header bytes plus file length plus trailer length, for example 100 + 1000 + 50 =
        // 1150; the int cast keeps this to files under 2 GiB.
        data = new byte[(int) f.length() + feBytes.length
            + "\r\n-----------------------------7dcc42f1b10b0--\r\n".length()];
        System.arraycopy(feBytes, 0, data, 0, feBytes.length);
        try {
          // File bytes go right after the part header; the returned count is only logged.
          int re = fs.read(data, feBytes.length, (int) f.length());
          AppLog.debug(UploadVideoTransaction.tag, "length " + re);
        } catch (IOException e) {
          e.printStackTrace();
          // A read error returns no entity.
          return null;
        }
        byte[] sta = "\r\n-----------------------------7dcc42f1b10b0--\r\n"
            .getBytes();
        final int nn = feBytes.length;
        // The trailer fills the buffer from header length plus file length to the end.
        System.arraycopy(sta, 0, data, nn + (int) f.length(),
            "\r\n-----------------------------7dcc42f1b10b0--\r\n".length());
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } finally {
        if (fs != null) {
          try {
            fs.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
      AppLog.debug(UploadVideoTransaction.tag, "total " + data.length);
      entity = new ByteArrayEntity(data);
    }
    return entity;
  }
}
