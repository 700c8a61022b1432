/*
 * Rebuilds AlbumCreateResponseBean objects from a Parcel by passing it to the bean's Parcel
 * constructor, and makes typed arrays of it.
 */
package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

final class AlbumCreateResponseBeanCreator
  implements Parcelable.Creator<AlbumCreateResponseBean>
{
  public AlbumCreateResponseBean createFromParcel(Parcel source)
  {
    return new AlbumCreateResponseBean(source);
  }

  public AlbumCreateResponseBean[] newArray(int size)
  {
    return new AlbumCreateResponseBean[size];
  }
}
