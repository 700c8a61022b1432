package com.quararex.mobilelogin;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Date;

/** The running login: its mode (reports' type), start time (set by BaseAsyncTask) and debug dialog. */
public class LoginProgress {
	public static int mode;
	public static Date startTime;
	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		dialog = ProgressDialog.show(context, null, message, true);
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
