package com.mirovik.vku.api;

public class DeviceUserTransaction extends Transaction
{

  public DeviceUserTransaction(BaseRequest request)
  {
    super(request);
  }

  @Override
  public DeviceUserRequest getRequest()
  {
    return (DeviceUserRequest) request;
  }

  @Override
  protected void parse(String input)
  {
    // Replies are parsed as DetailResponse; getResponse casts to that type, so both must agree.
    processResponse(new DetailResponse(), input);
  }

  @Override
  public DetailResponse getResponse()
  {
    return (DetailResponse) response;
  }

}
