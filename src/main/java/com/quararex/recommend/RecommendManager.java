/*
 * Coordinates the recommendation module. The singleton owns two Handlers that drive a 400 ms
 * task-queue poll and an hourly failed-download retry. Static helpers work out install state from
 * the device and the download list, keep the local app store in line with the server list, and
 * push status codes into open WebViews through JavaScript. Server requests are sent only once
 * their stored timestamps expire. start and restart prepare RecommendCache before posting the
 * runnables, which read it.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.webkit.WebView;

import com.quararex.recommend.cache.LocalAppStore;
import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.api.RecommendCallback;
import com.quararex.recommend.core.net.TaskSender;
import com.quararex.recommend.core.util.FileUtil;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.model.AppInfoList;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.stats.EventTracker;
import com.quararex.recommend.support.AppResources;
import com.quararex.recommend.support.BundleFactory;
import com.quararex.recommend.support.TimePrefs;
import com.quararex.recommend.task.AppConfigTask;
import com.quararex.recommend.task.AppListTask;
import com.quararex.recommend.task.AppNameListTask;
import com.quararex.recommend.task.AppStatusTask;
import com.quararex.recommend.task.TaskQueue;
import com.quararex.recommend.task.UploadActionLogTask;
import com.quararex.recommend.task.UploadAppInfoTask;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecommendManager {
  /**
   * Built at class load; the no-argument Handlers bind to the looper of the loading thread, which
   * must have one.
   */
  private static RecommendManager instance = new RecommendManager();
  
  Handler handler;
  Handler timerHandler;
  TaskQueue taskQueue;
  Runnable pollRunnable;
  Runnable checkRunnable;
  private Runnable wifiRunnable;

  private RecommendManager() {
    handler = new Handler();
    timerHandler = new Handler();
    taskQueue = TaskQueue.getInstance();
    pollRunnable = new StatusPollTask(this);
    checkRunnable = new DownloadRetryTask(this);
    wifiRunnable = new WifiDownloadTask(this);
  }

  // 3: not installed, 1: not installed but downloaded, 4: installed and current,
  // 2: newer version available, 0: newer version already downloaded
  public static int getInstallState(Context context, String appPackage, int version) {
    int appState = 3;
    if (context == null) return appState;
    PackageManager pmanager = context.getPackageManager();
    if (pmanager == null) return appState;
    PackageInfo info = null;
    // A missing package throws NameNotFoundException and leaves info null; a fully downloaded file
    // of the wanted version then gives 1.
    try {
      info = pmanager.getPackageInfo(appPackage, 0);
    } catch (PackageManager.NameNotFoundException e) {
      if (isAppInstalled(appPackage, version)){
        return 1;
      }
    }
    if (info != null) {
      // Example: installed versionCode 10 with version 12 gives 0 if version 12 is fully
      // downloaded, else 2. An equal or lower version counts as current (4).
      if (version > info.versionCode) {
        if (isAppInstalled(appPackage, version)){
          return 0;
        } else {
          return 2;
        }
      } else {
          appState = 4;
      }
    } else {
      if (isAppInstalled(appPackage, version)){
        return 1;
      }
    }
    return appState;
  }

  public static RecommendManager getInstance() {
    return instance;
  }

  public static void saveAppList(Context context, AppInfoList appList) {
    if (context == null) return;
    // Replaces the stored entries with appList, then makes it the cached list. An empty or null
    // list changes nothing.
    if (appList == null || appList.size() == 0) return;
    List<String>namelist = null;
    Log.d("Rmd2.1h fix2", "begin to saveAppList");
    LocalAppStore store = RecommendCache.getInstance().getLocalAppStore();
    if (store == null) return;
    namelist = store.getAppIds();
    if (namelist == null || namelist.size() == 0){
      // first time
      for (int i=0;i<appList.size();i++){
        AppInfo info = appList.get(i);
        if (info == null) continue;
        info.unread = false; //not unread
        info.refreshStatus(context);
        store.save(info);
      }
    } else {
      // not the first time
      for (int i=0;i<namelist.size();i++){
        // Every stored id is removed first, so entries missing from the new list disappear.
        store.removeById(namelist.get(i));
      }
      for (int i=0;i<appList.size();i++){
        AppInfo info = appList.get(i);
        if (info == null) continue;
        if (namelist.contains(info.appId)){
          info.unread = false;
        } else {
          // new entries stay unread for two weeks
          long datetime = System.currentTimeMillis();
          long expired = datetime - info.createTime;
          // 1209600000 ms is 14 days, measured in either direction. Example: created 3 days ago
          // gives unread; created 20 days ago gives read.
          if (Math.abs(expired) < 1209600000L){
            info.unread = true;
          } else {
            info.unread = false;
          }
        }
        store.save(info);
        // Because the list is checked with contains, removing the id here makes a later duplicate
        // appId in appList count as new.
        namelist.remove(info.appId);
      }
    }
    RecommendCache.getInstance().setAppList(appList);
  }

  public static void reportAppStatus(AppInfo info){
    if (info == null) return;
    Context context = RecommendCache.getInstance().getContext();
    if (context == null) return;
    info.refreshStatus(context);
    // Maps the refreshed status to the page's code: 4 to 0, 3 to 1, 2 to 2, 1 or 0 to 3, and any
    // other value to 1.
    int finalStatus = info.status;
    if (finalStatus == 4){
      pushAppStatus(info.packageName, 0);
    } else if (finalStatus == 3){
      pushAppStatus(info.packageName, 1);
    } else if (finalStatus == 2){
      pushAppStatus(info.packageName, 2);
    } else if (finalStatus == 1 ||
        finalStatus == 0){
      pushAppStatus(info.packageName, 3);
    } else {
      pushAppStatus(info.packageName, 1);
    }
  }

  public static void pushAppStatus(String pkgname, int status){
    // Nothing is sent until the cache's webReady flag is set; the same call then goes to each open
    // list or detail WebView.
    boolean loaded = RecommendCache.getInstance().webReady;
    if (loaded){
      // escape the package name for the JS string literal
      String safePkgname = pkgname == null ? null
          : pkgname.replace("\\", "\\\\").replace("'", "\\'");
      String url = "javascript:WebJS.setAppStatus('"+safePkgname+"',"+status+")";
      HtmlAppListActivity app_list_activity = HtmlAppListActivity.getInstance();
      if (app_list_activity != null){
        WebView webview = app_list_activity.getWebView();
        if (webview != null){
          webview.loadUrl(url);
        }
      }
      HtmlAppDetailActivity app_detail_activity = HtmlAppDetailActivity.getInstance();
      if (app_detail_activity != null){
        WebView webview = app_detail_activity.getWebView();
        if (webview != null){
          webview.loadUrl(url);
        }
      }
    }
  }

  public static boolean checkAppNameList(
      Context context, RecommendCallback callback) {
    boolean updated = false;
    long last_time = TimePrefs.getTime(context, "l_time_getappname");
    long current_time = System.currentTimeMillis();
    long distance = current_time - last_time;
    // 604800000 ms is 7 days since the stored l_time_getappname time; the return value tells
    // whether a request was sent.
    if (distance >= 604800000L) {
      Log.d("Rmd2.1h fix2", "AppNameList is outofdate , Distance is "
          + distance);
      // request AppNameList
      AppNameListTask task = new AppNameListTask(context, callback);
      Bundle bundle = BundleFactory.createBaseBundle();
      TaskSender.send(task, bundle, true);
      updated = true;
    } else {
      Log.d("Rmd2.1h fix2", "AppNameList is not outofdate, Distance is " + distance);
    }
    return updated;
  }

  public static void removeApp(AppInfo info){
    if (info == null) return;
    LocalAppStore store = RecommendCache.getInstance().getLocalAppStore();
    if (store != null){
      // Removed from the store only when one exists, but from the in-memory list in every case.
      store.delete(info);
    }
    RecommendCache.getInstance().appInfoList.remove(info);
  }
  
  public static boolean requestAppListIfExpired(Context context, RecommendCallback callback) {
    boolean updated = false;
    if (context == null) return updated;
    long last_time = TimePrefs.getAppListTime(context);
    long current_time = System.currentTimeMillis();
    long distance = current_time - last_time;
    // Sends after 86400000 ms (one day), or earlier when no list is cached. Example: 5 hours after
    // a fetch with an empty cache still sends.
    if (distance >= 86400000L) {
      Log.d("Rmd2.1h fix2", "AppList is outofdate , Distance is "
          + distance);
      EventTracker.onEvent("into_listActivity");
      EventTracker.onEventEnd("into_listActivity");
      // request AppList
      AppListTask task = new AppListTask(context, callback);
      Bundle bundle = BundleFactory.createBundle(context);
      TaskSender.send(task, bundle, true);
      updated = true;
    } else {
      AppInfoList appList = RecommendCache.getInstance().getAppList();
      if (appList == null || appList.size() == 0){
        // not expired, but no list is cached, force to request
        Log.d("Rmd2.1h fix2", "AppList is null , force to request " + distance);
        EventTracker.onEvent("into_listActivity");
        EventTracker.onEventEnd("into_listActivity");
        AppListTask task = new AppListTask(context, callback);
        Bundle bundle = BundleFactory.createBundle(context);
        TaskSender.send(task, bundle, true);
        updated = true;
      } else {
        Log.d("Rmd2.1h fix2", "AppList is not outofdate, Distance is " + distance);
      }
    }
    return updated;
  }
  
  /**
   * Looks only at the download list and file system: true only when a task for the package has
   * exactly this version and its file exists with a length equal to a nonzero totalSize.
   */
  public static boolean isAppInstalled(String appPackage, int version) {
    boolean downloaded = false;
    DownloadTask installTask = RecommendCache.getInstance().downloadTaskList.findByPackage(appPackage);
    if (installTask != null && installTask.versionCode == version){
      long size = installTask.totalSize;
      String path = installTask.filePath;
      boolean ready = FileUtil.exists(path);
      if (ready){
        long filesize = FileUtil.length(path);
        if (filesize == size && size != 0){
          downloaded = true;
        }
      }
    }
    return downloaded;
  }

  /**
   * Same request as the expiry-checked version, without the time check; the return value is true
   * in every case.
   */
  public static boolean forceRequestAppList(Context context,
      RecommendCallback callback) {
    boolean updated = false;

    // request AppList
    AppListTask task = new AppListTask(context, callback);
    Bundle bundle = BundleFactory.createBundle(context);
    TaskSender.send(task, bundle, true);
    updated = true;
    EventTracker.onEvent("into_listActivity");
    EventTracker.onEventEnd("into_listActivity");
    return updated;
  }

  public static boolean uploadActionLogIfExpired(Context context, RecommendCallback callback) {
    boolean updated = false;
    if (context == null) return updated;
    long last_time = TimePrefs.getActionLogTime(context);
    long current_time = System.currentTimeMillis();
    long distance = current_time - last_time;
    // 21600000 ms is six hours. Once expired, the result is true even when buildData gives null
    // and nothing is sent.
    if (distance >= 21600000L) {
      Log.d("Rmd2.1h fix2", "ActionLog is outofdate , Distance is "
          + distance);
      // upload ActionLog
      UploadActionLogTask task = new UploadActionLogTask(context, callback);
      byte[] data = task.buildData();
      if (data != null){
        task.setData(data);
        TaskSender.send(task, null, true);
        updated = true;
      } else {
        Log.d("Rmd2.1h fix2", "UploadActionLogTask data is null");
        updated = true;
      }
    } else {
      Log.d("Rmd2.1h fix2", "ActionLog is not outofdate, Distance is " + distance);
    }
    return updated;
  }
  
  public static boolean uploadAppInfoIfExpired(Context context, RecommendCallback callback) {
    boolean updated = false;
    if (context == null) return updated;
    // check time
    long last_time = 0;
    // The last upload time is stored as decimal text; absent or empty means 0.
    String time_str = AppResources.getStoredValue("tj.rc");
    if (time_str != null && time_str.length() > 0) {
        last_time = Long.valueOf(time_str);
        Log.d("Rmd2.1h fix2", "last upload app info time: "
                + last_time);
    } else {
        Log.d("Rmd2.1h fix2", "last upload app info time: "
                + last_time);
    }
    long current_time = System.currentTimeMillis();

    Time time = new Time();
    time.set(current_time);
    int year_now = time.year;
    int week_now = time.getWeekNumber();

    time.set(last_time);
    int year_last = time.year;
    int week_last = time.getWeekNumber();

    boolean in_same_week = false;
    // Due whenever now and the last time differ in year or week number. Example: a Sunday upload
    // followed by a Monday one day later falls in a new week and uploads; Monday followed by
    // Sunday six days later does not.
    if ((year_now == year_last) && (week_now == week_last)) {
        in_same_week = true;
    }
    
    if (!in_same_week) {
      Log.d("Rmd2.1h fix2", "AppInfo is outofdate , begin to upload");
      UploadAppInfoTask task = new UploadAppInfoTask(context, callback);
      byte[] data = task.buildData();
      if (data != null) {
          task.setData(data);
          TaskSender.send(task, null, true);
          updated = true;
      } else {
          Log.d("Rmd2.1h fix2", "UploadAppInfoTask data is null");
          updated = true;
      }
    }
    return updated;
  }

  public static void requestAppConfig(Context context, RecommendCallback callback) {
    AppConfigTask task = new AppConfigTask(context, callback);
    Bundle bundle = BundleFactory.createBaseBundle();
    bundle.putString("v", "6.0");
    TaskSender.send(task, bundle, true);
  }

  /**
   * The cache is initialised first because both runnables read it. The poll starts after 400 ms
   * and the retry check after 60000 ms, after which the check repeats hourly on its own.
   */
  public void start(Context context) {
    RecommendCache.getInstance().init(context);
    handler.postDelayed(pollRunnable, 400L);
    timerHandler.postDelayed(checkRunnable, 60000L);
  }

  public void scheduleCheck(){
    timerHandler.postDelayed(checkRunnable, 60000L);
  }
  
  public void restart(Context context) {
    // Schedules exactly as start does, after resetting the cache instead of initialising it.
    RecommendCache.getInstance().reset(context);
    handler.postDelayed(pollRunnable, 400L);
    timerHandler.postDelayed(checkRunnable, 60000L);
  }

  public void scheduleWifiCheck() {
    // The WIFI check runs once after 120000 ms and does not repost itself.
    handler.postDelayed(wifiRunnable, 120000L);
    scheduleCheck();
  }
  
  /**
   * Compares each cached app's current install state with its recorded status. Absent but recorded
   * 4 or 2 means uninstall; current but recorded 1 means install; current but recorded 2 or 0
   * means update_install. Each change logs an event, pushes the status to the WebViews and sends
   * an AppStatusTask. The status is refreshed at the end of every iteration, changed or not, so
   * the next call compares against the latest state.
   */
  public void checkInstallChanges() {
    Context context = RecommendCache.getInstance().getContext();
    if (context == null) return;
    AppInfoList appList = RecommendCache.getInstance().getAppList();
    if (appList == null) return;
    ArrayList<AppInfo> list = (ArrayList<AppInfo>) appList.getItems();
    for (Iterator<AppInfo> iterator = list.iterator(); iterator.hasNext();) {
      AppInfo info = iterator.next();
      if (info == null) continue;
      int installState = getInstallState(context, info.packageName, info.versionCode);
      AppStatusTask task = new AppStatusTask(context, null);
      Bundle bundle = BundleFactory.createAppBundle(info, true);

      if (installState == 3
          && (info.status == 4
          || info.status == 2)){
        // delete
        EventTracker.onLabeledEvent("uninstall_success", info.appId);
        RecommendManager.reportAppStatus(info);
        if (bundle != null){
          bundle.putString("status","uninstall");
          TaskSender.send(task, bundle, false);
        }
      } else if (installState == 4
          && info.status == 1){
        // install
        EventTracker.onLabeledEvent("install_success", info.appId);
        RecommendManager.reportAppStatus(info);
        if (bundle != null){
          bundle.putString("status","install");
          TaskSender.send(task, bundle, false);
        }
      } else if (installState == 4
          && (info.status == 2
          || info.status == 0)){
        // update 
        EventTracker.onLabeledEvent("install_success", info.appId);
        RecommendManager.reportAppStatus(info);
        if (bundle != null){
          bundle.putString("status","update_install");
          TaskSender.send(task, bundle, false);
        }
      }
      info.refreshStatus(context);
    }
  }

}
