/*
 * Builds the video search path from an encoded keyword plus paging values; keyword cat, offset 20,
 * count 10 gives keyword=cat&offset=20&count=10.
 */
package com.mirovik.vku.api;

import java.net.URLEncoder;

public class SearchVideosRequest extends BaseRequest {
  public String keyword;
  public int offset;
  public int count;

  @Override
  protected Transaction createAction(BaseRequest request) {
    return new SearchVideosTransaction(request);
  }

  @Override
  public String getPath() {
    return String.format("/s3/searchvideos.action?keyword=%s&offset=%d&count=%d",
            URLEncoder.encode(keyword), offset, count);
  }
}
