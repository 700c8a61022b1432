/*
 * Runnable whose only work is calling clear() on the DataManagerImpl it was given.
 */
package com.mirovik.vku.api;

class ReleaseTask implements Runnable {
    final DataManagerImpl loader;
    ReleaseTask(DataManagerImpl loader) {
      this.loader = loader;
    }
    @Override
    public void run() {
        loader.clear();
    }
  };
