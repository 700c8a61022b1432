/*
 * Caches values in two tiers: a size-bounded map from LruEvictionMap holds entries strongly, while
 * weakValues keeps a CacheReference per key registered on refQueue, and get falls back to it when
 * the bounded map has no entry. All public methods lock the instance and first call expungeStale
 * to drop entries whose references were enqueued.
 */
package com.mirovik.vku.api;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class WeakLruCache {
	private final HashMap weakValues = new HashMap();
	private final HashMap lruCache;
	
	private ReferenceQueue refQueue = new ReferenceQueue();
	
	public WeakLruCache(int cacheSize) {
		lruCache = new LruEvictionMap(this, 16, 0.75f, true, cacheSize);
	}
	
	private void expungeStale() {
		CacheReference ref = null;
		int n = 0;
		while( (ref=(CacheReference)refQueue.poll())!= null ) {
			n++;
			// Removes the entry only if it still holds this exact reference, since a later put may
			// have stored a newer reference for the same key.
			if( weakValues.get(ref.key)==ref ) weakValues.remove(ref.key);
		}
	}

	public synchronized Object get(Object key) {
		expungeStale();
		Object result = lruCache.get(key);
		if( result==null ) {
			CacheReference ref = (CacheReference)weakValues.get(key);
			result = ref==null?null:ref.get();
		}
		return result;
	}

	public synchronized Object put(Object key, Object value) {
		expungeStale();
		lruCache.put(key, value);
		CacheReference ref = (CacheReference)weakValues.put(key, new CacheReference(key, value, refQueue));
		// Returns the value previously stored under key, or null if there was none or its
		// reference was already cleared.
		return ref==null?null:ref.get();
	}
	
	public synchronized void clear() {
		lruCache.clear();
		weakValues.clear();
		refQueue = new ReferenceQueue(); //XXX Old queue still can hold elements.
	}
}
