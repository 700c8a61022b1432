package com.mirovik.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.view.PreviewData;

/**
 * Hands a loaded poster (the load tag is its id) to the Search handler as message 5.
 */
class VideoPosterCallback implements ImageLoadCallback {
    final Search search;

    VideoPosterCallback(Search search) {
        this.search = search;
    }

    @Override
    public void onLoaded(Object request, Bitmap bitmap) {
        PreviewData data = new PreviewData();
        data.title = (String) request;
        data.thumbnail = bitmap;
        search.handler.sendMessage(Message.obtain(search.handler, 5, data));
    }

    @Override
    public void onError(Object request, int errorCode) {
    }
}
