/*
 * Runs on the manager's pool to download an image and store it on disk. With a listener, success
 * puts the bitmap in the memory cache and the path in the index before onLoaded, and failure calls
 * onError with status 0.
 */
package com.mirovik.vku.api;

import android.graphics.Bitmap;

import com.mirovik.vku.data.AppLog;

class ImageFetchTask implements Runnable {
  final String url;
  final String filePath;
  final ImageLoadCallback listener;
  final Object token;
  final TransactionManager manager;

  ImageFetchTask(TransactionManager manager, String url,
      String filePath, ImageLoadCallback listener,
      Object token) {
    this.manager = manager;
    this.url = url;
    this.filePath = filePath;
    this.listener = listener;
    this.token = token;
  }

  public void run() {
    Bitmap bm = HttpEngine.loadBitmap(url, filePath);
    // Called even for a null bitmap or no listener, since saveBitmap also trims the disk cache.
    manager.saveBitmap(bm, filePath);
    if (listener != null) {
      if (bm != null) {
        ImageCache.getInstance().putBitmap(url, bm);
        if (filePath != null) {
          manager.imageCache.insert(url, filePath);
        }
        listener.onLoaded(token, bm);
      } else {
        AppLog.debug("VKuTransactionManager", "no cache!");
        listener.onError(token, 0);
      }
    }

  }

}
