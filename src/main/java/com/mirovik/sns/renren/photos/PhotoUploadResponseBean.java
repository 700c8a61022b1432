package com.mirovik.sns.renren.photos;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable that PhotoUploadResponseBeanCreator rebuilds; it carries no field, so its parcel is empty. */
public class PhotoUploadResponseBean implements Parcelable {
	public static final Parcelable.Creator<PhotoUploadResponseBean> CREATOR = new PhotoUploadResponseBeanCreator();

	public PhotoUploadResponseBean(Parcel in) {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}
}
