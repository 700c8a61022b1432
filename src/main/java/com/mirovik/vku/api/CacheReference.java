/*
 * Soft reference that also keeps the key of its cache entry, so a cleared reference taken from the
 * queue still names that key.
 */
package com.mirovik.vku.api;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class CacheReference extends SoftReference {
  Object key;
  
  public CacheReference(Object key, Object referent, ReferenceQueue referenceQueue) {
    super(referent, referenceQueue);
    this.key = key;
  }

}
