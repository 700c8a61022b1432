/*
 * Links image and upload results to SpaceShow. Upload results are reported with the current user's
 * id, the result and the path; bitmaps update the portrait; launches go through
 * startActivityForResult.
 */
package com.mirovik.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mirovik.vku.data.UserManager;

class SpaceShowResultCallback implements ResultCallback {
	final SpaceShow show;

	SpaceShowResultCallback(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onUploadResult(int result, String path) {
		this.show.uploadIconInfo(UserManager.getUserId(), result, path);
	}

	@Override
	public void launchForResult(Intent intent, int requestCode) {
		try {
			this.show.startActivityForResult(intent, requestCode);
			return;
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
		// A null bitmap leaves the portrait unchanged.
		if (bitmap != null) {
			this.show.updatePortrait(bitmap);
		}
	}
}
