package com.mirovik.vku.api;

import android.graphics.Bitmap;

import com.mirovik.video.VKuApplication;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.VkuUtils;

class ImageLoadTask
  implements Runnable
{
  final TransactionManager manager;
  final ImageLoadCallback callback;
  final String cacheKey;
  final Object token;
  final String url;
  
  ImageLoadTask(TransactionManager paramTransactionManager, String paramString1, String paramString2, ImageLoadCallback paramImageLoadCallback, Object paramObject)
  {
    this.manager = paramTransactionManager;
    this.url = paramString1;
    this.cacheKey = paramString2;
    this.callback = paramImageLoadCallback;
    this.token = paramObject;
  }
  
  @Override
  public void run()
  {
    Object localObject = this.url;
    String hashToBase36;
    if (this.url != null && this.url.length() > 0)
    {
    	// cache file in the external cache dir, named by the hashed key
    	hashToBase36 = VkuUtils.hashToBase36(cacheKey);
    	localObject = VKuApplication.getAppContext().
        	getExternalCacheDir() + "/" 
        	+ hashToBase36 + ".jpg";
    }
    
    hashToBase36 = (String)localObject;
    Bitmap bitmap = HttpEngine.loadBitmap(this.cacheKey, hashToBase36);
    manager.saveBitmap(bitmap, hashToBase36);
    if (this.callback != null) {
        if (bitmap != null) {
            
        	ImageCache.getInstance().putBitmap(cacheKey, bitmap); 
        	if(hashToBase36 != null) {
        		manager.imageCache.insert(cacheKey, hashToBase36); 
        	}
            
            this.callback.onLoaded(this.token, bitmap);
        }
        else
        {
          AppLog.debug("VKuTransactionManager", "no cache!");
          this.callback.onError(this.token, 0);
        }
    }
  }
}
