/*
 * When an avatar bitmap loads, packs it into a PreviewData together with the nickname passed as
 * the load context. The PreviewData is posted to the space screen's UI handler as message 3, and
 * load errors post nothing.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.view.PreviewData;

class SpaceShowAvatarCallback implements ImageLoadCallback {
    final SpaceShow show;

    SpaceShowAvatarCallback(SpaceShow s) {
        show = s;
    }

    @Override
    public void onError(Object context, int error) {

    }

    @Override
    public void onLoaded(Object context, Bitmap bitmap) {
        // The load context has to be a String; anything else makes this cast throw.
        String nick = (String) context;
        PreviewData previewData = new PreviewData();
        previewData.title = nick;
        previewData.thumbnail = bitmap;

        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = previewData;
        show.uiHandler.sendMessage(msg);
    }
}
