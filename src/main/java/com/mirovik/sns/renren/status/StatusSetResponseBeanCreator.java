package com.mirovik.sns.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StatusSetResponseBean. It delegates to the constructor that reads only
 * result.
 */
final class StatusSetResponseBeanCreator
  implements Parcelable.Creator<StatusSetResponseBean>
{
  public StatusSetResponseBean createFromParcel(Parcel paramParcel)
  {
    return new StatusSetResponseBean(paramParcel);
  }

  public StatusSetResponseBean[] newArray(int paramInt)
  {
    return new StatusSetResponseBean[paramInt];
  }
}
