/*
 * Stores each loaded bitmap in the loader's bitmapCache under its URL, then sends the handler an
 * empty message with the code what.
 */
package com.mirovik.vku.api;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * 把收到的图片放入缓存，通过 handler 发送加载完毕的信号
 */
class HandlerImageCallback implements ImageLoadCallback {
    final DataManagerImpl loader;
    final Handler handler;
    final int what;
    HandlerImageCallback(DataManagerImpl loader, Handler handler, int what) {
      this.loader = loader;
      this.handler = handler;
      this.what = what;
    }
    @Override
    public void onLoaded(Object request, Bitmap bitmap) {
        // The request must be the URL String, or the cast throws ClassCastException.
        String url = (String) request;
        loader.bitmapCache.put(url, bitmap);
        handler.sendEmptyMessage(what);
    }
    /**
     * Errors send no message.
     */
    @Override
    public void onError(Object request, int errorCode) {
    }
};
