/*
 * Provides one shared instance, lazily created as DataManagerImpl, that declares bitmap, topic,
 * posting and message-count operations. It also keeps a set of ResultCallback listeners;
 * notifyNewMsgListeners, callable only within this package, sends each NewMsgCount to them.
 */
package com.mirovik.vku.api;

import android.graphics.Bitmap;
import android.os.Handler;

import com.mirovik.vku.data.AppLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class DataManager {

  /**
   * A HashSet, so a listener added twice is kept once and notified once.
   */
  private Set newMsgListeners = new HashSet();

  private static DataManager instance = null;

  protected DataManager() {
  }

  public static DataManager getInstance() {
    if (instance == null) {
      synchronized (DataManager.class) {
        // The second check inside the lock keeps two threads that both saw null from creating two
        // instances.
        if (instance == null) {
          instance = new DataManagerImpl();
        }
      }
    }
    return instance;
  }

  public abstract Bitmap loadBitmap(String uid, int domain);

  public abstract void fetchTopics(String host, int transactionType,
      Handler handler, int type);

  public abstract void postAsync(String requestUrl, String xml,
      boolean forceLogin, Handler handler, int what);

  public abstract void clear();

  public abstract NewMsgCount getNewMsgCount();

  void notifyNewMsgListeners(NewMsgCount newMsgCount) {
    AppLog.debug("DataManager", "notifyNewMsgListener: "
        + newMsgListeners.size());
    // Looping over a copy lets a listener register or unregister during its own callback.
    for (Iterator it = new HashSet(newMsgListeners).iterator(); it.hasNext();) {
      ((ResultCallback) it.next()).onResult(newMsgCount);
    }
  }

  public void registerNewMsgListener(ResultCallback newMsgListener) {
    newMsgListeners.add(newMsgListener);
    AppLog.debug("DataManager", "registerNewMsgListener: "
        + newMsgListeners.size());
  }

  public void unregisterNewMsgListener(ResultCallback newMsgListener) {
    newMsgListeners.remove(newMsgListener);
    AppLog.debug("DataManager", "unregisterNewMsgListener: "
        + newMsgListeners.size());
  }

}
