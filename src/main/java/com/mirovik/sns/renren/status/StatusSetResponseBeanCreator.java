/*
 * Rebuilds StatusSetResponseBean objects from a Parcel through the bean's Parcel constructor, and
 * makes typed arrays of it.
 */
package com.mirovik.sns.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusSetResponseBeanCreator
  implements Parcelable.Creator<StatusSetResponseBean>
{
  public StatusSetResponseBean createFromParcel(Parcel source)
  {
    return new StatusSetResponseBean(source);
  }

  public StatusSetResponseBean[] newArray(int size)
  {
    return new StatusSetResponseBean[size];
  }
}
