/*
 * Builds the path that reports a video play, inserting the video id and user id without URL
 * encoding.
 */
package com.mirovik.vku.api;

public class VideoPlayedRequest extends BaseRequest {
  public String vid;
  public String uid;

  @Override
  protected Transaction createAction(BaseRequest request) {
    return new VideoPlayedTransaction(request);
  }

  @Override
  public String getPath() {
    return String.format("/s3/videoplayed.action?vid=%s&uid=%s", vid, uid);
  }
}
