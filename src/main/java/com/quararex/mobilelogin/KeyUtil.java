package com.quararex.mobilelogin;

import android.content.Context;

import com.mirovik.video.R;

public class KeyUtil {
	/** The DES key used while no GUID key is held: a setting of the app (strings_mobilelogin.xml). */
	public static String getDefaultKey(Context context) {
		return context.getString(R.string.mobilelogin_des_key);
	}
}
