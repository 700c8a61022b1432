/*
 * Request for one page of videos under a single label, run as a LabelVideosTransaction.
 */
package com.mirovik.vku.api;

public class LabelVideosRequest extends BaseRequest
{

  public String labelId;

  public int offset;

  public int count;

  @Override
  protected Transaction createAction(BaseRequest request)
  {
    return new LabelVideosTransaction(request);
  }

  @Override
  public String getPath()
  {
    // lid L1, offset 20, count 20 gives /s3/labelvideos.action?lid=L1&offset=20&count=20.
    return String.format("/s3/labelvideos.action?lid=%s&offset=%d&count=%d", labelId, offset, count);
  }

}
