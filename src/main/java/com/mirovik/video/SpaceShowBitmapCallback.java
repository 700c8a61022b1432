/*
 * Works like the avatar callback but posts message 5. The loaded bitmap and the name given as the
 * load context travel together in a PreviewData to the UI handler, and errors post nothing.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.view.PreviewData;

class SpaceShowBitmapCallback implements ImageLoadCallback {
    final SpaceShow show;

    SpaceShowBitmapCallback(SpaceShow s) {
        show = s;
    }

    @Override
    public void onError(Object context, int error) {
    }

    @Override
    public void onLoaded(Object context, Bitmap bitmap) {
        // The load context has to be a String; anything else makes this cast throw.
        String name = (String) context;
        PreviewData previewData = new PreviewData();
        previewData.title = name;
        previewData.thumbnail = bitmap;

        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = previewData;
        show.uiHandler.sendMessage(msg);
    }
}
