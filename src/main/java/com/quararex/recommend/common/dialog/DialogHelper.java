/*
 * Each helper posts itself to a Handler on the main looper, and run decides what to show. With no
 * listener it shows a short toast of the message. With a listener it shows a dialog: the listener
 * is on the positive button, and the negative button only closes the dialog.
 */
package com.quararex.recommend.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Toasts and confirm dialogs, shown on the main thread whatever thread asks (AppSDK runs on the page's). */
public class DialogHelper implements Runnable {
	static final Handler handler = new Handler(Looper.getMainLooper());
	final Context context;
	String title;
	String message;
	DialogInterface.OnClickListener listener;

	public DialogHelper(Context context) {
		this.context = context;
	}

	public static void showToast(Context context, String message) {
		if (context != null) {
			// Each toast gets its own helper, so two posts cannot overwrite each other's message.
			DialogHelper helper = new DialogHelper(context);
			helper.message = message;
			handler.post(helper);
		}
	}

	/**
	 * A null listener here shows a toast instead of a dialog; calling again before the post runs
	 * overwrites the fields that both posts read.
	 */
	public void showConfirm(String title, String message, DialogInterface.OnClickListener listener) {
		this.title = title;
		this.message = message;
		this.listener = listener;
		handler.post(this);
	}

	public void run() {
		if (listener == null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else {
			new AlertDialog.Builder(context).setTitle(title).setMessage(message)
					.setPositiveButton("确定", listener).setNegativeButton("取消", null).show();
		}
	}
}
