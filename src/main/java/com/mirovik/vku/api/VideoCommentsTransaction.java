/*
 * Transaction for a video-comment page whose reply is parsed as a DataListResponse.
 */
package com.mirovik.vku.api;

public class VideoCommentsTransaction extends Transaction
{

  public VideoCommentsTransaction(BaseRequest request)
  {
    super(request);
  }

  @Override
  public VideoCommentsRequest getRequest()
  {
    return (VideoCommentsRequest) request;
  }

  @Override
  protected void parse(String input)
  {
    // The response is created here and cast back in getResponse, so the two types must match.
    processResponse(new DataListResponse(), input);
  }

  @Override
  public DataListResponse getResponse()
  {
    return (DataListResponse) response;
  }
}
