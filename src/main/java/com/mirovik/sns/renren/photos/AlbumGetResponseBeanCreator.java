/*
 * Rebuilds AlbumGetResponseBean objects from a Parcel by passing it to the bean's Parcel
 * constructor, and makes typed arrays of it.
 */
package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumGetResponseBeanCreator
  implements Parcelable.Creator<AlbumGetResponseBean>
{
  public AlbumGetResponseBean createFromParcel(Parcel source)
  {
    return new AlbumGetResponseBean(source);
  }

  public AlbumGetResponseBean[] newArray(int size)
  {
    return new AlbumGetResponseBean[size];
  }
}
