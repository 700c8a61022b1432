package com.mirovik.video;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Callbacks for receiving a bitmap, launching an intent for a result, and reporting an upload
 * result together with its path.
 */
public abstract interface ResultCallback
{
	public abstract void onBitmap(Bitmap bitmap);

	public abstract void launchForResult(Intent intent, int requestCode);

	public abstract void onUploadResult(int result, String path);
}
