package com.mirovik.sns.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirovik.sns.renren.api.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusSetResponseBean extends ResponseBean
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new StatusSetResponseBeanCreator();
  private int result;

  /**
   * Only result is parcelled, so a restored bean gets an empty raw response string.
   */
  public StatusSetResponseBean(Parcel paramParcel)
  {
    super("");
    this.result = paramParcel.readInt();
  }

  public StatusSetResponseBean(String paramString)
  {
    super(paramString);
    try
    {
      this.result = new JSONObject(paramString).getInt("result");
      return;
    }
    catch (JSONException localJSONException)
    {
      // Any parse failure, including a missing "result" key, yields 0.
      this.result = 0;
    }
  }

  public int describeContents()
  {
    return 0;
  }

  public String toString()
  {
    return "result: " + this.result;
  }

  /**
   * Must write exactly what the Parcel constructor reads, in the same order.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.result);
  }
}
