/*
 * Holds the integer "result" of a status-set reply, read from JSON text or restored from a Parcel,
 * and parcels only that one int.
 */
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

  public StatusSetResponseBean(Parcel in)
  {
    // The base gets an empty string instead of the original response text, so a parceled copy
    // carries result alone.
    super("");
    this.result = in.readInt();
  }

  public StatusSetResponseBean(String response)
  {
    super(response);
    try
    {
      // A missing key, a non-integer value or malformed JSON all end in the catch, e.g. "{}" gives
      // result 0.
      this.result = new JSONObject(response).getInt("result");
      return;
    }
    catch (JSONException e)
    {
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

  public void writeToParcel(Parcel out, int flags)
  {
    // Must mirror the Parcel constructor, which reads back exactly this one int.
    out.writeInt(this.result);
  }
}
