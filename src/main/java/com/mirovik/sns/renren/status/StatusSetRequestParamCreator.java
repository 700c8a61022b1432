/*
 * Rebuilds StatusSetRequestParam objects from a Parcel by passing it to its Parcel constructor,
 * and makes typed arrays of it.
 */
package com.mirovik.sns.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusSetRequestParamCreator
  implements Parcelable.Creator<StatusSetRequestParam>
{
  public StatusSetRequestParam createFromParcel(Parcel source)
  {
    return new StatusSetRequestParam(source);
  }

  public StatusSetRequestParam[] newArray(int size)
  {
    return new StatusSetRequestParam[size];
  }
}
