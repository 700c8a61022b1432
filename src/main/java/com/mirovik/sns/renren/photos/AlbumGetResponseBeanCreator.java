package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AlbumGetResponseBean. The read order is set by its Parcel constructor.
 */
final class AlbumGetResponseBeanCreator
  implements Parcelable.Creator<AlbumGetResponseBean>
{
  public AlbumGetResponseBean createFromParcel(Parcel paramParcel)
  {
    return new AlbumGetResponseBean(paramParcel);
  }

  public AlbumGetResponseBean[] newArray(int paramInt)
  {
    return new AlbumGetResponseBean[paramInt];
  }
}
