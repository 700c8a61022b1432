package com.mirovik.vku.api;

import android.graphics.Bitmap;

import com.mirovik.video.VKuApplication;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.VkuUtils;

/**
 * Runnable that downloads one image by URL and hands it to the manager to save. On success it
 * records the image in the in-memory ImageCache and in the manager's path index, then calls back
 * with the caller's token.
 */
class ImageLoadTask
  implements Runnable
{
  final TransactionManager manager;
  final ImageLoadCallback callback;
  final String cacheKey;
  final Object token;
  final String filePath;
  
  ImageLoadTask(TransactionManager manager, String filePath, String imageUrl, ImageLoadCallback callback, Object token)
  {
    this.manager = manager;
    this.filePath = filePath;
    this.cacheKey = imageUrl;
    this.callback = callback;
    this.token = token;
  }
  
  @Override
  public void run()
  {
    String cachePath = this.filePath;
    String hashedKey;
    // A non-empty filePath only switches on disk caching, and its text is replaced by a path under
    // the external cache dir; a null or empty filePath is passed on unchanged.
    if (this.filePath != null && this.filePath.length() > 0)
    {
    	// cache file in the external cache dir, named by the hashed key
    	hashedKey = VkuUtils.hashToBase36(cacheKey);
    	cachePath = VKuApplication.getAppContext().
        	getExternalCacheDir() + "/" 
        	+ hashedKey + ".jpg";
    }
    
    Bitmap bitmap = HttpEngine.loadBitmap(this.cacheKey, cachePath);
    manager.saveBitmap(bitmap, cachePath);
    // The memory cache and the path index are filled only when a callback is set.
    if (this.callback != null) {
        if (bitmap != null) {
            
        	ImageCache.getInstance().putBitmap(cacheKey, bitmap); 
        	if(cachePath != null) {
        		manager.imageCache.insert(cacheKey, cachePath); 
        	}
            
            this.callback.onLoaded(this.token, bitmap);
        }
        else
        {
          AppLog.debug("VKuTransactionManager", "no cache!");
          // A failed load is reported with error code 0 and the same token.
          this.callback.onError(this.token, 0);
        }
    }
  }
}
