/*
 * LinkedHashMap that drops its eldest entry once a put takes its size past maxSize; with
 * accessOrder true, eldest means least recently accessed.
 */
package com.mirovik.vku.api;

import java.util.LinkedHashMap;
import java.util.Map;

class LruEvictionMap extends LinkedHashMap {
  
  final WeakLruCache owner;
  final int maxSize;
  
  LruEvictionMap(WeakLruCache owner, int size, float loadFactor, boolean accessOrder, int maxSize) {
    super(size, loadFactor, accessOrder);
    this.owner = owner;
    this.maxSize = maxSize;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected boolean removeEldestEntry(Map.Entry eldest) {
    // With maxSize 100, the 101st distinct key evicts one entry, which keeps the size at 100.
    return size() > maxSize;
  }
  
}
