/*
 * Shared entry point that queues request and image tasks on a lazily built thread pool and keeps a
 * disk image cache. Image loads try the in-memory ImageCache, then the file at the given path, and
 * only then queue a download. Downloads return through saveBitmap, which writes JPEG files and
 * bounds the file index in imageCache.
 */
package com.mirovik.vku.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mirovik.video.VKuApplication;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.VkuUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class TransactionManager {

  /**
   * Index pairing image urls with saved file paths; ImageFetchTask inserts into it and saveBitmap
   * prunes it.
   */
  com.mirovik.vku.outbox.ImageDao imageCache = null;

  private static TransactionManager instance = null;

  private TransactionThreadPool executor = null;

  private TransactionManager() {
    imageCache = new com.mirovik.vku.outbox.ImageDao(VKuApplication.getAppContext());
  }

  void saveBitmap(Bitmap bm, String filepath) {
    // with enough free storage save the file and trim the cache, otherwise drop the oldest files
    if (VkuUtils.getAvailableBytes(2) > 100) {
      if (bm != null && filepath != null && filepath.length() != 0) {
        try {
          File f = new File(filepath);
          // mkdirs on the file's own path creates the parent folders and a directory at the target
          // name; delete then removes that empty directory, or an older file, so createNewFile can
          // make the file.
          f.mkdirs();

          if (f.exists()) {
            f.delete();
            f = new File(filepath);
          }
          f.createNewFile();

          FileOutputStream fOut = new FileOutputStream(f);
          try {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
          } finally {
            fOut.close();
          }

        } catch (Exception e) {
          // A write failure is printed and ignored, so the trimming below still runs.
          e.printStackTrace();
        }
      }
      // Past 1000 entries, up to 100 names from getFileNames are deleted from disk and index, so
      // for example 1005 entries become about 905.
      if (imageCache.count() > 1000) {
        List<String> list = imageCache.getFileNames(100);
        for (int i = 0; i < list.size(); i++) {
          File f = new File(list.get(i));
          if (f != null && f.exists()) {
            f.delete();
          }
          imageCache.delete(list.get(i));
        }
      }
    } else {
      // Low storage: the new bitmap is not written, and the purge runs on every call whatever the
      // index count.
      List<String> list = imageCache.getFileNames(100);
      for (int i = 0; i < list.size(); i++) {
        File f = new File(list.get(i));
        if (f != null && f.exists()) {
          f.delete();
        }
        imageCache.delete(list.get(i));
      }
    }
  }

  public static TransactionManager getInstance() {
    if (instance == null) {
      instance = new TransactionManager();
    }
    return instance;
  }

  public void clearAll() {
    getExecutor().clear();
  }

  public void execute2(final BaseRequest request,
      final TransactionListener listener) {
    // Runs a ResponseDispatchTask through the pool's execute, unlike executeWithListener, which
    // appends under host and requestId.
    Runnable r = new ResponseDispatchTask(this, request, listener);
    getExecutor().execute(r);
  }

  public void execute3(final Runnable r) {
    getExecutor().execute(r);
  }

  public void executeWithListener(String host, String requestId,
      final BaseRequest request, final TransactionListener listener) {
    Runnable r = new TransactionTask(this, host, requestId, request, listener);
    getExecutor().append(host, requestId, r);
  }

  public void loadImage(final String url, final String filepath,
      final Object token, final ImageLoadCallback callback) {

    AppLog.debug("VKuTransactionManager", "url = " + url);
    AppLog.debug("VKuTransactionManager", "file = " + filepath);
    // Lookup order: memory cache, then the file at filepath, then a download on the pool.
    Bitmap bitmap = ImageCache.getInstance().getBitmap(url);
    if (bitmap == null) {
      AppLog.debug("VKuTransactionManager", "no memory cache exist!");
      if (filepath != null) {
        if ((new File(filepath)).exists()) {
          // decodeFile returns null for an unreadable file, which falls through to a download.
          bitmap = BitmapFactory.decodeFile(filepath);
        }
        if (bitmap != null) {
          AppLog.debug("VKuTransactionManager", "decode image file succeed!");
          ImageCache.getInstance().putBitmap(url, bitmap);
          // With no callback, a decoded file is cached in memory, yet the method still queues a
          // download.
          if (callback != null) {
            AppLog.debug("VKuTransactionManager", "use file cache!");
            if (filepath != null) {
              imageCache.update(url, filepath);
            }
            callback.onLoaded(token, bitmap);
            return;
          }
        }
      }

      Runnable r = new ImageFetchTask(this, url, filepath, callback, token);
      getExecutor().execute(r);
    } else {
      AppLog.debug("VKuTransactionManager", "use memory cache!");
      if (callback != null) {
        // Memory hits call back at once on the caller's thread.
        callback.onLoaded(token, bitmap);
      }
    }

  }

  /**
   * Same lookup as loadImage, but a miss appends an ImageLoadTask under host and requestId instead
   * of executing an ImageFetchTask.
   */
  public void loadImageWithUrl(final String host, final String requestId,
      final String url, final String filepath, final Object token,
      final ImageLoadCallback callback) {

    AppLog.debug("VKuTransactionManager", "url = " + url);
    AppLog.debug("VKuTransactionManager", "file = " + filepath);
    Bitmap bitmap = ImageCache.getInstance().getBitmap(url);
    if (bitmap == null) {
      AppLog.debug("VKuTransactionManager", "no memory cache exist!");
      if (filepath != null) {
        if ((new File(filepath)).exists()) {
          bitmap = BitmapFactory.decodeFile(filepath);
        }
        if (bitmap != null) {
          AppLog.debug("VKuTransactionManager", "decode image file succeed!");
          ImageCache.getInstance().putBitmap(url, bitmap);
          if (callback != null) {
            AppLog.debug("VKuTransactionManager", "use file cache!");
            if (filepath != null) {
              imageCache.update(url, filepath);
            }
            callback.onLoaded(token, bitmap);
            return;
          }
        }
      }

      Runnable r = new ImageLoadTask(this, filepath, url, callback, token);
      getExecutor().append(host, requestId, r);
    } else {
      AppLog.debug("VKuTransactionManager", "use memory cache!");
      if (callback != null) {
        callback.onLoaded(token, bitmap);
      }
    }

  }

  public TransactionThreadPool getExecutor() {
    if (executor == null) {
      // Every submit method goes through here, so the pool is built on first use.
      executor = new TransactionThreadPool(3, 3);
    }
    return executor;
  }
}
