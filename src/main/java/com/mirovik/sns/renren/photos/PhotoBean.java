package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable that PhotoBeanCreator rebuilds; it carries no field, so its parcel is empty. */
public class PhotoBean implements Parcelable {
	public static final Parcelable.Creator<PhotoBean> CREATOR = new PhotoBeanCreator();

	public PhotoBean(Parcel in) {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}
}
