/*
 * Pairs a VideoDetailRequest with a VideoDetailResponse: parse builds the response from the reply,
 * and the getters cast the stored objects back to these types.
 */
package com.mirovik.vku.api;

public class VideoDetailTransaction extends Transaction {

  public VideoDetailTransaction(BaseRequest request) {
    super(request);
  }

  @Override
  public VideoDetailRequest getRequest() {
    return (VideoDetailRequest) request;
  }

  @Override
  protected void parse(String data) {
    processResponse(new VideoDetailResponse(), data);
  }

  @Override
  public VideoDetailResponse getResponse() {
    return (VideoDetailResponse) response;
  }
}
