/*
 * Rebuilds PhotoUploadResponseBean objects from a Parcel by passing it to the bean's Parcel
 * constructor, and makes typed arrays of it.
 */
package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoUploadResponseBeanCreator
  implements Parcelable.Creator<PhotoUploadResponseBean>
{
  public PhotoUploadResponseBean createFromParcel(Parcel source)
  {
    return new PhotoUploadResponseBean(source);
  }

  public PhotoUploadResponseBean[] newArray(int size)
  {
    return new PhotoUploadResponseBean[size];
  }
}
