/*
 * Binds an upload request to an UploadTokenResponse: parse feeds the reply through
 * processResponse, and the getters cast the stored request and response back to those types.
 */
package com.mirovik.vku.api;

public class UploadVideoTransaction extends Transaction {

  static String tag = "VKuUploadVideoDataTransaction";

  public UploadVideoTransaction(BaseRequest request) {
    super(request);
  }

  @Override
  public UploadVideoRequest getRequest() {
    return (UploadVideoRequest) request;
  }

  @Override
  protected void parse(String data) {
    processResponse(new UploadTokenResponse(), data);
  }

  @Override
  public UploadTokenResponse getResponse() {
    return (UploadTokenResponse) response;
  }
}
