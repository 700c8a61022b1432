package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable that AlbumCreateResponseBeanCreator rebuilds; it carries no field, so its parcel is empty. */
public class AlbumCreateResponseBean implements Parcelable {
	public static final Parcelable.Creator<AlbumCreateResponseBean> CREATOR = new AlbumCreateResponseBeanCreator();

	public AlbumCreateResponseBean(Parcel in) {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}
}
