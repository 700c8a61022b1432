/*
 * Parcelable creator that rebuilds PhotoBean from a Parcel through its Parcel constructor and
 * makes typed arrays.
 */
package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoBeanCreator
  implements Parcelable.Creator<PhotoBean>
{
  public PhotoBean createFromParcel(Parcel source)
  {
    return new PhotoBean(source);
  }

  public PhotoBean[] newArray(int size)
  {
    return new PhotoBean[size];
  }
}
