/*
 * Drives the status-bar notifications for app downloads through one shared notification under id
 * 19809, plus a separate notification per task when a download completes. Each notify method
 * builds the shared Notification on first use; tapping it opens DownloadActivity. The method then
 * reads the waiting and active counts from the cached DownloadTaskList to choose between a text
 * summary of the queue and a custom RemoteViews layout with title, progress bar and hint. The
 * singleton reads its context from RecommendCache when the class loads, so that cache must be
 * initialised first, or the notify methods return early.
 */
package com.quararex.recommend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.core.util.StringUtil;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.support.AppResources;
import com.quararex.recommend.ui.DownloadActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadNotifier {

  /**
   * Created eagerly at class load, which is the moment the constructor reads the cache's context.
   */
  private static DownloadNotifier instance = new DownloadNotifier();
  protected NotificationManager notificationManager = null;
  protected Map notifyMap = new HashMap();
  protected PendingIntent pendingIntent = null;
  protected Notification notification = null;
  protected Context context = null;

  /**
   * The context is read once and nothing here sets it later, so a null context leaves
   * notificationManager null and makes every method that checks context return early.
   */
  private DownloadNotifier() {
    context = RecommendCache.getInstance().context;
    if (context != null) {
      notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
    }
  }

  public static DownloadNotifier getInstance() {
    return instance;
  }

  /**
   * Title is the task title plus a label chosen by status (5 started, 4 manually cancelled, 3
   * waiting for WIFI, 2 failed; other codes add nothing). The second line counts the other waiting
   * tasks. Callers must have built the notification before calling this.
   */
  private void updateWaitingNotification(DownloadTask showTask, int count) {
    if (context == null || showTask == null)
      return;
    String title = showTask.getTitle();
    if (showTask.status == 5) {
      title += " 开始下载";
    } else if (showTask.status == 4) {
      title += " 已被手工取消";
    } else if (showTask.status == 3) {
      title += " 等待WIFI下载";
    } else if (showTask.status == 2){
      title += " 下载失败";
    }
    notification.setLatestEventInfo(context, title,
        "其他" + count + "个任务等待下载中，点击查看", pendingIntent);
  }

  /**
   * A fresh RemoteViews is created on each call, so nothing from an earlier layout carries over
   * before progress and hint are filled. An empty ticker leaves the previous ticker text in place.
   */
  private void updateDownloadNotification(DownloadTask showTask, String ticker) {
    if (context == null || showTask == null)
      return;
    notification.contentView = new RemoteViews(context.getPackageName(),
        AppResources
        .getLayoutId(context, "sdw_recommend_notification"));
    updateProgressView(showTask);
    updateProgressHint(showTask);
    if (!StringUtil.isEmpty(ticker)){
      notification.tickerText = ticker;
    }
  }

  /**
   * FLAG_AUTO_CANCEL removes the entry when tapped, and FLAG_UPDATE_CURRENT with the fixed request
   * code makes rebuilds reuse one PendingIntent.
   */
  private void initNotification() {
    notification = new Notification();
    notification.icon = android.R.drawable.stat_sys_download_done;
    notification.flags = Notification.FLAG_AUTO_CANCEL;
    notification.contentView = new RemoteViews(context.getPackageName(),
        AppResources
        .getLayoutId(context, "sdw_recommend_notification"));
    // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP reuses an
    // existing DownloadActivity in the stack.
    Intent intent = new Intent(context, DownloadActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_NEW_TASK);
    pendingIntent = PendingIntent.getActivity(context, 19809, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    notification.contentIntent = pendingIntent;
  }

  /**
   * Works for any id, such as a completion notification posted under a task id.
   */
  public void cancelNotification(int id) {
    if (notificationManager != null) {
      notificationManager.cancel(id);
      notifyMap.remove(id);
    }
  }

  public void showTaskNotification(DownloadTask task) {
    if (context == null)
      return;
    if (notification == null) {
      initNotification();
    }
    // Status 3 tasks post nothing. With an active count of zero, the passed task gets the progress
    // layout and a start ticker; otherwise the summary shows the list's current task and the
    // waiting count.
    if (task.status != 3) {
      DownloadTaskList taskList = RecommendCache.getInstance().downloadTaskList;
      int finished = taskList.getActiveCount();
      if (finished == 0){
        updateDownloadNotification(task, "开始下载"+task.getTitle());
      } else {
        updateWaitingNotification(taskList.getCurrentTask(), taskList.getWaitingCount());
      }
      notificationManager.notify(19809, notification);
    }
  }

  /**
   * Removes only the shared notification; completion notifications posted under task ids remain.
   */
  public void cancelDownloadNotification() {
    if (notificationManager != null) {
      notificationManager.cancel(19809);
    }
  }

  public void notifyDownloadStart(DownloadTask task) {
    if (context == null)
      return;
    if (notification == null) {
      initNotification();
    }
    int waitting = RecommendCache.getInstance().downloadTaskList
        .getWaitingCount();
    // With tasks waiting, the ticker and a text summary name the started task and the waiting
    // count; otherwise the progress layout is used.
    if (waitting > 0){
      notification.tickerText="开始下载"+task.getTitle();
      notification.setLatestEventInfo(context, task.getTitle()
          + "开始下载",
          "其他" + waitting
          + "个任务等待下载中，点击查看", pendingIntent);
    } else {
      updateDownloadNotification(task, "开始下载"+task.getTitle());
    }
    // Cancelling first turns this into a fresh post of id 19809 rather than an update of the
    // existing entry.
    notificationManager.cancel(19809);
    notificationManager.notify(19809, notification);
  }

  public void notifyProgress(DownloadTask task) {
    // Status 7 tasks are ignored here and in the two methods below.
    if (task == null || context == null || task.status == 7)
      return;
    if (notification == null) {
      initNotification();
    }
    DownloadTaskList taskList = RecommendCache.getInstance().downloadTaskList;
    int waitting = taskList.getWaitingCount();
    // Example: progress 42 with 3 waiting gives a title of the task name plus "downloading 42%"
    // and a line naming 3 other waiting tasks.
    if (waitting > 0) {
      int pro = task.getProgress();
      notification.setLatestEventInfo(context, task.getTitle()
            + "正在下载 " + pro
            + "%", "其他" + waitting
            + "个任务等待下载中，点击查看", pendingIntent);
    } else {
      // With nothing waiting, the layout shows the list's current task, not necessarily the passed
      // one, and the empty ticker keeps the old ticker.
      DownloadTask showTask = taskList.getCurrentTask();
      updateDownloadNotification(showTask, "");
    }
    notificationManager.notify(19809, notification);
  }

  public void notifyQueueProgress(DownloadTask task) {
    if (task == null || context == null || task.status == 7)
      return;
    if (notification == null) {
      initNotification();
    }
    int waitting = RecommendCache.getInstance().downloadTaskList
        .getWaitingCount();
    if (waitting == 0){
      updateDownloadNotification(task, "");
    } else {
      // A status 3 task is taken out of the waiting count. With 1 waiting, the count drops to 0,
      // so the layout view is posted at once; with 3 waiting, the summary shows 2.
      if (task.status == 3) {
        waitting--;
        if (waitting == 0){
          updateDownloadNotification(task, "");
          notificationManager.notify(19809, notification);
          return;
        }
      }
      updateWaitingNotification(task, waitting);
    }
    notificationManager.notify(19809, notification);
  }

  public void notifyDownloadComplete(DownloadTask task) {
    if (task == null || context == null || task.status == 7)
      return;
    // A separate notification with sound, posted under the task's own id so it does not replace
    // the shared one.
    Notification newNotification = new Notification();
    newNotification.icon = android.R.drawable.stat_sys_download_done;
    newNotification.defaults = Notification.DEFAULT_SOUND;
    newNotification.flags = Notification.FLAG_AUTO_CANCEL;

    File filePosting = new File(task.filePath);
    Uri fileUri = Uri.fromFile(filePosting);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // Tapping opens the downloaded file as an Android package archive, which starts installation.
    intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
        0);
    // Without a title, no event info or tap intent is set on this notification.
    if (!StringUtil.isEmpty(task.getTitle())){
      newNotification.setLatestEventInfo(context, task.getTitle(),
          "下载完成，点击安装", pendingIntent);
    }
    notificationManager.notify(task.id, newNotification);
    DownloadTaskList taskList = RecommendCache.getInstance().downloadTaskList;
    int waitting = taskList.getWaitingCount();
    // The shared notification is removed only when nothing is waiting or active; otherwise it
    // stays for the remaining work.
    if (waitting == 0 && taskList.getActiveCount() == 0) {
      cancelDownloadNotification();
    } else {
      Log.d("Rmd2.1h fix2", "not to cancel notify");
    }
  }

  private void updateProgressView(DownloadTask task) {
    if (context == null){ return;}
    // A null task shows 0% and a null title.
    int persent = 0;
    String title = null;
    if (task != null){
      title = task.getTitle();
      persent = task.getProgress();
    }
    notification.contentView.setTextViewText(AppResources
        .getViewId(context, "rc_progress_text"), persent
        + "%");
    notification.contentView.setTextViewText(AppResources
        .getViewId(context, "rc_title"), title);
    // Maximum 100 with determinate mode, so getProgress() is treated as a percentage.
    notification.contentView.setProgressBar(AppResources
        .getViewId(context, "rc_progress_bar"), 100, persent, false);
    notification.contentView.setTextViewText(AppResources
        .getViewId(context, "rc_progress_text"), persent
        + "%");
  }
  
  private void updateProgressHint(DownloadTask task) {
    if (context == null){ return;}
    if (task == null){ return;}
    // Hint text by status: 2 failed, 4 manually paused, 3 waiting for WIFI, 0 blank. Other
    // statuses keep the hint from the freshly inflated layout.
    if (task.status == 2) {
      notification.contentView.setTextViewText(AppResources
          .getViewId(context, "rc_progress_hint_text"), "下载失败");
    } else if (task.status == 4) {
      notification.contentView.setTextViewText(AppResources
          .getViewId(context, "rc_progress_hint_text"), "已被手工暂停");
    } else if (task.status == 3) {
      notification.contentView.setTextViewText(AppResources
          .getViewId(context, "rc_progress_hint_text"), "等待WIFI下载");
    } else if (task.status == 0) {
      notification.contentView.setTextViewText(AppResources
          .getViewId(context, "rc_progress_hint_text"), "");
    }
  }

}
