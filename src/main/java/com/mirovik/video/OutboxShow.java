/*
 * Shows the queued video uploads as a checkable list and lets the user resend the checked ones.
 * onCreate registers for outbox remove and update broadcasts, sets a listener on the shared
 * VKuOutBox, builds the title bar and list, and posts message 2 to its handler. The rows live in
 * the tasks Vector, which is the same object given to OutboxAdapter, so each add, remove or state
 * change is followed by notifyDataSetChanged. sendTaskMessage forwards a task's entry and response
 * code to the handler as message 5. refreshTaskView applies such a code to the row with the same
 * fileName. Posters are decoded for visible rows only, with a retry 300 ms later while the list
 * has no laid-out rows.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.outbox.OutBoxListener;
import com.mirovik.vku.outbox.OutBoxTask;
import com.mirovik.vku.outbox.OutboxEntry;
import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.view.OutboxAdapter;
import com.mirovik.vku.view.OutboxListItem;
import com.mirovik.vku.view.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class OutboxShow extends Activity {
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Registered in onCreate for the remove and update actions and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new OutboxUpdateReceiver(this);

    private PullToRefreshListView outboxList;
    private ListView listView;
    private View emptyView;
    private OutboxAdapter adapter;
    private AbsListView.OnScrollListener scrollListener = new OutboxScrollListener(this);
    private TextView publishButton;
    private VKuOutBox outbox;
    /**
     * Set on the shared outbox in onCreate and cleared in onDestroy, so the singleton does not
     * keep calling into a destroyed activity.
     */
    private OutBoxListener outboxListener = new OutboxItemListener(this);
    private AnalyticsManager sessionManager;
    /**
     * OutboxListItem rows, null until loadTasks finds at least one entry. It is the adapter's own
     * item list, so a position here is a list position and is the index passed to the publish
     * page.
     */
    private Vector tasks;
    /**
     * Holds HashMaps keyed by fileName. updatePosterIndex writes a state into the first map
     * holding the key and does nothing while this is null or empty.
     */
    private Vector posterMaps;
    private String backTo;
    /**
     * True while at least one row is checked. It decides whether the publish button is enabled.
     */
    boolean hasSelection;
    /**
     * Receives the messages this class posts: 2 after list setup, 5 for task results and 6 for the
     * delayed poster retry.
     */
    Handler handler = new OutboxShowHandler(this);

    /**
     * Matches rows by fileName and returns the first match, or -1 when tasks is null or nothing
     * matches. Rows with a null item are skipped. Every stored item must have a non-null
     * fileName.
     */
    private int indexOfTask(OutboxEntry info) {
        if (null != tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                OutboxListItem tmpInfo = (OutboxListItem) tasks.get(i);

                if (null != tmpInfo && null != tmpInfo.item
                        && tmpInfo.item.fileName.equals(info.fileName)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * The back label is the caller's "backto" extra, or the default "more" label when none was
     * given. The publish button starts in the state given by hasSelection.
     */
    private void setupTitleBar() {
        TextView title = (TextView) findViewById(R.id.mid_titlebar);
        String titleText = context.getString(R.string.lb_outbox);
        title.setText(titleText);

        TextView backButton = (TextView) findViewById(R.id.left_titlebar);

        if (null == backTo) {
            backButton.setText(R.string.lb_more);
        } else {
            backButton.setText(backTo);
        }

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OutboxBackClickListener(this));

        publishButton = (TextView) findViewById(R.id.right_titlebar);
        String btnText = context.getString(R.string.lb_publish);
        publishButton.setText(btnText);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setOnClickListener(new OutboxPublishListener(this));
        // publishButton must be assigned first, because updatePublishButton dereferences it.
        updatePublishButton();
    }

    /**
     * Copies the entry's video, publish, privacy, title and location fields into extras for
     * VideoPublish. publish_mode is fixed at 1, and outbox_index carries the row's position in
     * tasks.
     */
    void openPublishPage(int index, OutboxListItem info) {
        OutboxEntry entry = info.item;

        Intent startIntent = new Intent(this, VideoPublish.class);

        startIntent.putExtra("video_path", entry.fileName);
        startIntent.putExtra("video_duration", entry.duration);
        startIntent.putExtra("video_fps", entry.videoFps);
        startIntent.putExtra("video_orientation", entry.orientation);

        startIntent.putExtra("publish_type", entry.pType);
        startIntent.putExtra("publish_vid", entry.rVid);
        startIntent.putExtra("publish_pvid", entry.pVid);
        startIntent.putExtra("publish_label", entry.defLabel);

        startIntent.putExtra("video_width", entry.videoWidth);
        startIntent.putExtra("video_height", entry.videoHeight);
        startIntent.putExtra("publish_mode", 1);
        AppLog.debug("OutboxShow", "showPubPage@@isPrivate:" + entry.isPrivate);
        startIntent.putExtra("publish_privacy", entry.isPrivate);
        AppLog.debug("OutboxShow", "showPubPage@@position:" + index);
        startIntent.putExtra("outbox_index", index);

        startIntent.putExtra("video_title", entry.title);

        startIntent.putExtra("publish_address", entry.address);
        startIntent.putExtra("publish_latitude", entry.latitude);
        startIntent.putExtra("publish_longitude", entry.longitude);

        startActivity(startIntent);
    }

    /**
     * The index must be non-negative, since only the upper bound is checked. A removal shifts
     * every later row down by one. An update re-reads the entry from the outbox by fileName. The
     * empty view is refreshed even when the index is out of range.
     */
    void handleTaskAction(int index, String action) {
        if (null != tasks && index < tasks.size()) {
            if (action.equals("action_outbox_remove")) {
                tasks.remove(index);
            } else if (action.equals("action_outbox_update")) {
                OutboxListItem displayInfo = (OutboxListItem) tasks.get(index);

                if (null != displayInfo && null != displayInfo.item) {
                    AppLog.debug("OutboxShow", "update task info");
                    OutboxEntry info = outbox.getTask(displayInfo.item.fileName);
                    displayInfo.item = info;
                }
            }

            // The adapter reads the same Vector, so it must be told after a row is removed or
            // replaced.
            adapter.notifyDataSetChanged();
        }

        updateEmptyView();
    }

    /**
     * Posts the entry with rspCode in arg1 as message 5, so the list is changed on the handler's
     * thread rather than the caller's. A null task or null entry posts nothing, and the null entry
     * is only logged.
     */
    void sendTaskMessage(OutBoxTask task, int rspCode) {
        if (null != task) {
            OutboxEntry info = task.getItem();

            if (null == info) {
                AppLog.debug("OutboxShow", "info is null");
            } else {
                AppLog.debug("OutboxShow", "info.title:" + info.title);

                Message msg = Message.obtain();
                msg.what = 5;
                msg.arg1 = rspCode;
                msg.obj = info;

                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Finds the row by fileName. Codes 1 and 2 change its state and 3 removes it, so with rows A,
     * B and C a completion for B's file removes index 1 and C moves to index 1. An unknown code
     * changes nothing but still notifies the adapter. The empty view is refreshed even when no row
     * matches.
     */
    void refreshTaskView(OutboxEntry info, int rspCode) {
        if (null != tasks && null != info) {
            int index = indexOfTask(info);

            if (index >= 0) {
                OutboxListItem displayInfo = (OutboxListItem) tasks.get(index);

                // 1: in progress, 2: failed, 3: completed
                switch (rspCode) {
                case 1:
                    setTaskStatus(displayInfo, 1);
                    break;

                case 2:
                    setTaskStatus(displayInfo, 2);
                    break;

                case 3:
                    AppLog.debug("OutboxShow", "refreshView@@TASK_COMPLETED");
                    tasks.remove(index);
                    break;

                default:
                    break;
                }

                adapter.notifyDataSetChanged();
            }
        }

        updateEmptyView();
    }

    private void setTaskStatus(OutboxListItem displayInfo, int status) {
        if (displayInfo != null) {
            displayInfo.displayState = status;
        }
    }

    /**
     * Checking a row sets hasSelection at once. Unchecking rescans every row, because another row
     * may still be checked: with A and B checked, unchecking A finds B and keeps it true. The
     * unchecking path reads tasks, so it relies on the rows having been loaded. A null argument
     * leaves everything unchanged.
     */
    void refreshSelectionState(Boolean isChecked) {
        if (null != isChecked) {
            if (!isChecked) {
                hasSelection = false;

                for (int i = 0; i < tasks.size(); i++) {
                    OutboxListItem info = (OutboxListItem) tasks.get(i);

                    if (info.checked) {
                        hasSelection = true;
                        break;
                    }
                }
            } else {
                hasSelection = true;
            }

            updatePublishButton();
        }
    }

    void showToast(String text) {
        if (null != text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops at the first map that holds the key, so only one map is updated even if more share the
     * fileName.
     */
    private void updatePosterIndex(String key, int state) {
        if (null != posterMaps && posterMaps.size() > 0) {
            for (int i = 0; i < posterMaps.size(); i++) {
                HashMap tmpMap = (HashMap) posterMaps.get(i);

                if (tmpMap.containsKey(key)) {
                    tmpMap.put(key, state);
                    break;
                }
            }
        }
    }

    /**
     * Enabled shows white text and accepts clicks. Disabled shows grey text and ignores them, so
     * publishSelectedTasks runs only while something is checked.
     */
    private void updatePublishButton() {
        if (hasSelection) {
            publishButton.setTextColor(Color.WHITE);
            publishButton.setClickable(true);
        } else {
            publishButton.setTextColor(0xFF666666);
            publishButton.setClickable(false);
        }
    }

    /**
     * The empty view is inflated without a parent and then used as the list's empty view. The
     * adapter gets the handler so rows can post messages back to this activity.
     */
    private void initList() {
        emptyView = LayoutInflater.from(context).inflate(R.layout.emptylist,
                null);

        outboxList = (PullToRefreshListView) findViewById(R.id.list_outbox);
        outboxList.setMode(4);
        listView = (ListView) outboxList.getRefreshableView();
        listView.setDivider(null);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnScrollListener(scrollListener);

        adapter = new OutboxAdapter(context, handler);
        listView.setAdapter(adapter);

        listView.setEmptyView(emptyView);
        // Posted last, once the adapter is attached and the empty view set, so whatever handles
        // message 2 finds the list ready.
        handler.sendEmptyMessage(2);
    }

    /**
     * When the outbox reports it cannot work, only a toast appears and nothing is queued.
     * Otherwise each checked row not already in state 1 is set to 1 and its entry is added to the
     * outbox. Skipping state 1 keeps a second press from queuing the same file again: with rows
     * [checked, state 2], [checked, state 1] and [unchecked], only the first is queued. The state
     * is set even when the row's entry is null.
     */
    final void publishSelectedTasks() {
        if (!VKuOutBox.canWork(context)) {
            Toast.makeText(context, R.string.tip_publish_failed_in_outbox,
                    Toast.LENGTH_SHORT).show();
        } else if (null != tasks) {
            for (int i = 0; i < tasks.size(); i++) {
                OutboxListItem info = (OutboxListItem) tasks.get(i);

                if (info.checked
                        && (info.displayState != 1)) {
                    OutboxEntry task = info.item;
                    info.displayState = 1;
                    adapter.notifyDataSetChanged();

                    if (null != task) {
                        updatePosterIndex(task.fileName, info.displayState);
                        AppLog.debug("OutboxShow", "publish:" + info.item.title);
                        outbox.addTask(task);
                    }
                }
            }
        }
    }

    /**
     * The image is hidden in both cases. The text is cleared when rows exist and shows the empty
     * tip otherwise.
     */
    private void updateEmptyView() {
        ImageView emptyView1 = (ImageView) emptyView.findViewById(R.id.img_empty);
        emptyView1.setVisibility(View.GONE);
        TextView textEmpty = (TextView) emptyView.findViewById(R.id.txt_empty);

        if (null != tasks && tasks.size() > 0) {
            AppLog.debug("OutboxShow", "setEmptyView:" + tasks.size());
            AppLog.debug("OutboxShow", "setEmptyView invisible");
            textEmpty.setText(null);
        } else {
            AppLog.debug("OutboxShow", "setEmptyView visible");
            textEmpty.setText(getString(R.string.tip_outbox_empty));
        }
    }

    /**
     * Appends one row per stored entry. It does not clear earlier rows, so calling it again adds
     * the entries a second time. tasks is created and given to the adapter only on the first
     * non-empty load. When the outbox returns nothing, no rows are added but the empty view is
     * still refreshed.
     */
    final void loadTasks() {
        List<OutboxEntry> list = VKuOutBox.getInstance(
                context.getApplicationContext()).getTasks();

        if (null != list && list.size() > 0) {
            if (null == tasks) {
                tasks = new Vector();
                adapter.setItems(tasks);
            }

            AppLog.debug("OutboxShow", "getAllTasks:" + list.size());

            for (int i = 0; i < list.size(); i++) {
                OutboxEntry item = list.get(i);
                AppLog.debug("state", "loadItems: " + item.title + " "
                        + item.state);
                OutboxListItem info = new OutboxListItem(item);

                // A row restored as in progress whose file the running outbox does not hold has
                // nothing to finish it, so it is shown as failed (2) instead.
                if ((info.displayState == 1)
                        && !outbox.hasTask(item.fileName)) {
                    AppLog.debug("OutboxShow",
                            "double check task running status@@STATUS_PUBLISH_FAILED");
                    info.displayState = 2;
                }

                tasks.add(info);
            }

            adapter.notifyDataSetChanged();

            if (tasks.size() > 0) {
                loadVisibleImages();
            }
        }

        updateEmptyView();
    }

    /**
     * A last position of -1 means the list has no laid-out rows yet, so message 6 is posted to try
     * again in 300 ms. Otherwise any pending 6 is removed so a stale retry does not fire. The loop
     * maps list positions to child views: with first 3 and last 5, children 0 to 2 are read. Each
     * child's tag is used as the adapter index for the poster.
     */
    final void loadVisibleImages() {
        if (null != listView && null != adapter) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            AppLog.debug("OutboxShow", "loadImages(first|last):" + first + "|"
                    + last);

            if ((-1 == last) && tasks.size() > 0) {
                AppLog.debug("OutboxShow",
                        "last is -1, reload after 300 ms");

                Message msg = Message.obtain();
                msg.what = 6;
                handler.sendMessageDelayed(msg, 300);
            } else {
                handler.removeMessages(6);

                for (int i = first; i <= last; i++) {
                    int childIndex = i - first;

                    if (childIndex >= 0
                            && childIndex < listView.getChildCount()) {
                        View child = listView.getChildAt(childIndex);
                        Integer index = (Integer) child.getTag();

                        if (null != index && index < adapter.getCount()) {
                            loadPoster(index);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing when the adapter already has a poster for the index. Otherwise it decodes a
     * micro thumbnail from the video file on the calling thread. The result is stored in a
     * one-entry map keyed by fileName.
     */
    public void loadPoster(int index) {
        AppLog.debug("OutboxShow", "loadPoster:" + index);

        if (null != adapter && null != adapter.getPoster(index)) {
            AppLog.debug("OutboxShow", "poster is ready for " + index);
            return;
        } else if (null != tasks && index < tasks.size()) {
            OutboxEntry item = ((OutboxListItem) tasks.get(index)).item;
            Drawable image = new BitmapDrawable(null, ThumbnailUtils
                    .createVideoThumbnail(item.fileName,
                            MediaStore.Images.Thumbnails.MICRO_KIND));
            HashMap<String, Drawable> posterMap = new HashMap<String, Drawable>();
            posterMap.put(item.fileName, image);
            adapter.addPosterMap(posterMap);
        }
    }

    /**
     * The receiver is registered before the login check, so the unregister in onDestroy is
     * balanced even when finish() runs at once. When the user is not logged in, context, outbox
     * and sessionManager stay null, which is why onDestroy, onResume and onStop check before use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.outbox_show);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        AppLog.debug("OutboxShow", "onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_outbox_remove");
        filter.addAction("action_outbox_update");
        registerReceiver(receiver, filter);

        if (!UserManager.isPaike()) {
            Toast.makeText(this, getString(R.string.tip_login_before_publish),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            context = this;
            sessionManager = AnalyticsManager
                    .getInstance(getApplicationContext());
            backTo = getIntent().getStringExtra("backto");

            hasSelection = false;

            outbox = VKuOutBox.getInstance(context.getApplicationContext());
            outbox.setListener(outboxListener);

            setupTitleBar();
            initList();

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.tip_loading));
        }
    }

    /**
     * outbox is null when onCreate finished early at the login check.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        if (outbox != null) {
            outbox.setListener(null);
        }
        super.onDestroy();
    }

    /**
     * Reports the foreground state to the analytics manager. This is skipped when onCreate
     * finished before creating it.
     */
    @Override
    protected void onResume() {
        AppLog.debug("OutboxShow", "onResume");
        super.onResume();
        
        if (sessionManager != null) {
            sessionManager.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug("OutboxShow", "onStop");
        super.onStop();
        
        if (sessionManager != null) {
            sessionManager.onAppEnterBackground();
        }
    }
}
