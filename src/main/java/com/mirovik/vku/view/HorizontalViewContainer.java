/*
 * Shows one label's videos as a horizontal strip of small previews, loaded five at a time with a
 * cover image fetched for each. Making the strip visible calls loadVideos at offset 0.
 * updateVideos2 takes a batch with its offset, appends one view per video at a running index and
 * asks for that index's cover. updatePoster stores each cover by index and repaints the matching
 * child. openVideoShow parks a ResultHolder in ImageCache slot -1 for process to turn into queue
 * entries, then starts VideoShow. videos, posters and generation are shared by these paths and are
 * reset together by clearAll.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.LabelVideosRequest;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.Vector;

public class HorizontalViewContainer implements TaskQueueHandler {

  private Context context;
  private LayoutInflater inflater;
  private HorizontalScrollViewEx scrollView;
  private HorizontalView lineView;

  private ItemSelectListener scrollListener = new HorizontalResetCallback(this);
  private ItemSelectListener itemListener = new HorizontalScrollCallback(this);

  /**
   * Every VideoBrief added so far, in view order, so an index into this list matches the child
   * position in lineLayout; null after a clear until the next batch.
   */
  private ArrayList videos = null;
  /**
   * Covers that have arrived, each a one-entry map from the index as a string to its drawable, so
   * addVideoView can reuse a cover already stored for an index.
   */
  private Vector posters = null;
  // Counts the clears, so that a cover asked for before one is dropped.
  int generation;
  private MarkProperty streamProperty;
  private String category;
  LinearLayout lineLayout;

  /**
   * Label id sent with every loadVideos call and stored in each ResultHolder; empty until setLabel
   * is called.
   */
  String label = "";

  private String title;
  private String metas;

  private TransactionListener responseHandler = new ContentLoadCallback(this);

  Handler handler = new ImageMessageHandler(this);

  /**
   * The strip starts hidden with auto-scroll off, both refresh listeners of the line view are
   * wired here, and lineLayout is the line view's content container that receives the previews.
   */
  public HorizontalViewContainer(Context cxt) {

    this.context = cxt;
    inflater = LayoutInflater.from(context);
    scrollView = (HorizontalScrollViewEx) inflater.inflate(
        R.layout.horizontal_scroll_view, null);
    scrollView.setAutoScrollToChild(false);
    scrollView.setVisibility(View.GONE);

    lineView = (HorizontalView) scrollView.findViewById(R.id.hsv_line);
    lineView.setHeaderRefreshListener(scrollListener);
    lineView.setFooterRefreshListener(itemListener);

    lineLayout = (LinearLayout) lineView.getContentView();

  }

  private View addVideoView(ViewGroup group, ViewGroup.LayoutParams params,
      int index, VideoBrief vinfo) {

    View v = inflater.inflate(R.layout.video_preview_small, null);

    View view_poster = v.findViewById(R.id.view_poster);
    TextView title = ((TextView) v.findViewById(R.id.title));
    title.setText(vinfo.title);

    // A cover already stored for this index is used at once; otherwise the default poster shows
    // until updatePoster replaces it.
    BitmapDrawable bmp = getPoster(index);
    if (bmp == null) {
      view_poster.setBackgroundResource(R.drawable.default_poster);
    } else {
      view_poster.setBackgroundDrawable(bmp);
    }

    group.addView(v, index, params);

    // Each view is tagged with its index plus the videos list, label and metas current at build
    // time, so a click handler can read them back.
    v.setTag(new ResultHolder(index, videos, label, metas));
    v.setVisibility(View.VISIBLE);
    v.setOnClickListener(new VideoTagClickListener(this));

    return v;
  }

  private void loadCover(int posIndex, VideoBrief vinfo) {

    // Only a non-null video with a non-negative index and a thumbnail URL asks for a cover, and
    // the current generation is captured in the callback.
    if (vinfo != null && posIndex >= 0) {
      String coverUrl = vinfo.getThumbnailUrl(2);
      if (coverUrl != null) {
        TransactionManager.getInstance().loadImage(coverUrl,
            vinfo.getUserIconPath(2), posIndex,
            new PortraitLoadCallback(this, generation));
      }
    }
  }

  // add a preview item
  private void updateLineView(int index, VideoBrief vinfo, LinearLayout.LayoutParams params) {
    AppLog.debug("HorizontalViewContainer", "updateHorizontalView");

    addVideoView(lineLayout, params, index, vinfo);
    lineLayout.invalidate();
  }

  void updatePoster(ViewGroup group, int id, Bitmap tn) {
    AppLog.debug("HorizontalViewContainer", "updateBackground:" + id + " | "
        + group.getChildCount());
    if (posters == null) {
      posters = new Vector();
    }
    // Indices are stored as strings, so 7 becomes "7", matching the lookup key built in getPoster.
    String sid = Integer.valueOf(id).toString();
    BitmapDrawable pic = new BitmapDrawable(null, tn);

    HashMap set = new HashMap();
    set.put(sid, pic);
    // The cover is kept even when no view exists for it, so it can still be found by index later.
    posters.add(set);

    // Only an index inside the current child range is repainted: with 5 children, id 5 is stored
    // but not drawn.
    if (group != null && id >= 0 && id < group.getChildCount()) {
      View view = group.getChildAt(id);

      if (view != null && tn != null) {
        AppLog.debug("HorizontalViewContainer", "setBackgroundDrawable");

        View v = view.findViewById(R.id.view_poster);
        v.setBackgroundDrawable(new BitmapDrawable(null, tn));

        view.invalidate();
      }
    }
  }

  /**
   * The holder is parked in ImageCache object slot -1 for process. streamProperty must be set
   * first.
   */
  void openVideoShow(ResultHolder holder) {
    // runQueue is started right after the holder is parked, and streamProperty is dereferenced
    // below, so it must be non-null here.
    ImageCache.getInstance().putObject(-1, holder);
    ImageCache.getInstance().runQueue(this, -1);

    AppLog.debug("HorizontalViewContainer", "mTitle|mCategory:" + title + "@@"
        + category);
    AppLog.debug("HorizontalViewContainer",
        "mStreamProperty.dingyue1:" + streamProperty.subscribed);
    Intent intent = new Intent(context, VideoShow.class);
    intent.putExtra("relation", streamProperty.subscribed);
    intent.putExtra("title", title);
    intent.putExtra("backto", category);
    context.startActivity(intent);
  }

  /**
   * Asks for five videos of the given label starting at offset from, and the answer goes to
   * responseHandler.
   */
  void loadVideos(String label, int from) {
    AppLog.debug("HorizontalViewContainer", "loadVideos");
    LabelVideosRequest request = new LabelVideosRequest();
    request.labelId = label;
    request.count = 5;
    request.offset = from;

    TransactionManager.getInstance().execute2(request, responseHandler);
  }

  void updateVideos2(VideoBrief[] vinfos, int from) {
    if (vinfos != null) {
      // Offset 0 means a fresh list: existing views, videos and covers are dropped and generation
      // moves on before the batch is added.
      if (from == 0) {
        clearAll();
      }

      if (videos == null) {
        videos = new ArrayList();
      }

      // New items continue from the current size: with 5 shown and 3 arriving, they get indices 5,
      // 6 and 7 for both their views and their cover requests.
      int count = videos.size();
      AppLog.debug("HorizontalViewContainer", "updateVideos(start):" + count);

      for (int i = 0; i < vinfos.length; i++) {
        videos.add(vinfos[i]);
        LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        if (i == vinfos.length - 1) {
          // last item also gets a right margin
          paramsx.setMargins(6, 8, 6, 8);
        } else {
          // Other items have right margin 0, so neighbours are separated only by the next item's
          // left margin of 6.
          paramsx.setMargins(6, 8, 0, 8);
        }
        updateLineView(count + i, vinfos[i], paramsx);

        loadCover(count + i, vinfos[i]);
      }
    }
    // The line view is told the refresh finished even when vinfos is null.
    lineView.onRefreshComplete2();
  }

  /**
   * A linear scan over every stored cover; the first map holding the index's key wins, and null
   * means no cover has arrived yet.
   */
  private BitmapDrawable getPoster(int id) {
    BitmapDrawable poster = null;
    if (posters != null) {
      String sid = Integer.valueOf(id).toString();
      for (int i = 0; i < posters.size(); i++) {
        HashMap set = (HashMap) posters.get(i);
        if (set.containsKey(sid)) {
          AppLog.debug("HorizontalViewContainer",
              "getBackground - find background image");
          poster = (BitmapDrawable) set.get(sid);
          break;
        }
      }
    } else {
      AppLog.debug("HorizontalViewContainer",
          "getBackground - posterset is null");
    }
    return poster;
  }

  private void clearAll() {
    removeViews();
    clearData();
  }

  /**
   * Both lists are emptied and set to null; updateVideos2 and updatePoster create them again when
   * needed.
   */
  private void clearData() {
    generation++;
    if (videos != null) {
      videos.clear();
      videos = null;
    }
    if (posters != null) {
      posters.clear();
      posters = null;
    }
  }

  private void removeViews() {
    if (lineLayout != null) {
      lineLayout.removeAllViews();
    }
  }

  public int getVisibility() {
    return scrollView.getVisibility();
  }

  public void setVisible(int visible) {
    // Only a change from not visible to visible loads from offset 0; every other call clears all
    // views and data.
    if (scrollView.getVisibility() != View.VISIBLE && visible == View.VISIBLE) {
      loadVideos(label, 0);
    } else {
      clearAll();
    }
    scrollView.setVisibility(visible);

    // The fade animation plays on both showing and hiding.
    Animation fadeScale = AnimationUtils.loadAnimation(context, R.anim.fade);
    scrollView.startAnimation(fadeScale);
  }

  public void setStreamProperty(MarkProperty mStreamProperty) {
    this.streamProperty = mStreamProperty;

    // The same property is also handed to the line view as its refresh listener.
    lineView.setRefreshListener(mStreamProperty);
  }

  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public void process(Queue queue, int type) {
    ResultHolder holder = (ResultHolder) ImageCache.getInstance().getObject(-1);
    ImageCache.getInstance().putObject(-1, null);
    AppLog.debug("HorizontalViewContainer", "id=" + holder.title + ",type="
        + holder.url + ",index=" + holder.count + ",metas=" + holder.list);
    queue.add(5);

    queue.add(holder.title);

    queue.add(holder.url);
    queue.add(holder.count);
    queue.add(holder.list);
  }

  @Override
  public boolean isReady(Queue queue) {
    return true;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public View getView() {
    return this.scrollView;
  }

  public void setMetas(String metas) {
    this.metas = metas;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
