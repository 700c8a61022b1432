package com.mirovik.sns.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable that StatusSetRequestParamCreator rebuilds; it carries no field, so its parcel is empty. */
public class StatusSetRequestParam implements Parcelable {
	public static final Parcelable.Creator<StatusSetRequestParam> CREATOR = new StatusSetRequestParamCreator();

	public StatusSetRequestParam(Parcel in) {
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}
}
