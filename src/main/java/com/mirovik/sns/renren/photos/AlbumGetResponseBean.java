package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable that AlbumGetResponseBeanCreator rebuilds; it carries no field, so its parcel is empty. */
public class AlbumGetResponseBean implements Parcelable {
	public static final Parcelable.Creator<AlbumGetResponseBean> CREATOR = new AlbumGetResponseBeanCreator();

	public AlbumGetResponseBean(Parcel in) {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}
}
