/*
 * Grid adapter of VideoProperty items that shows each video's image and title and opens either the
 * editor or the show screen for a chosen item. startEdit and startShow each park their input in
 * ImageCache, an int in slot 0 or a ResultHolder in object slot -1, and call runQueue with type 1
 * or 0. process, given that type, reads and clears the slot and fills the queue from the matching
 * data. buildItemData wraps copies of the whole list in a ResultHolder for the show path, and the
 * type and category set beforehand decide the leading entries for type 0.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.video.VideoEdit;
import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

import java.util.ArrayList;
import java.util.Queue;

public class VideoGridAdapter extends GridAdapter implements TaskQueueHandler {
  /**
   * editMode and showEdit together decide the edit icon in getView: it shows only when editMode is
   * true and showEdit is false.
   */
  boolean editMode = false;
  boolean showEdit = true;
  private String category;
  private String type;

  public VideoGridAdapter(Context context) {
    super(context);
  }

  /**
   * Maps the list type to the code queued first: Publish 1, Like 2, Search 4, anything else -1.
   * type must not be null, since equals is called on it.
   */
  private int typeToCode(String type) {
    if (type.equals("Publish")) {
      return 1;
    } else if (type.equals("Like")) {
      return 2;
    } else if (type.equals("Search")) {
      return 4;
    }

    return -1;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * The index is parked in ImageCache int slot 0 before runQueue, because process with type 1
   * reads it from there.
   */
  void startEdit(int index) {
    Intent intent = new Intent(context, VideoEdit.class);
    ImageCache.getInstance().putInt(0, index);

    ImageCache.getInstance().runQueue(this, 1);

    context.startActivity(intent);
  }

  /**
   * The holder is parked in ImageCache object slot -1; process with type 0 reads it and clears
   * the slot.
   */
  void startShow(ResultHolder holder) {
    AppLog.debug("VideoGridAdapter", "goto VideoShow");
    ImageCache.getInstance().putObject(-1, holder);

    ImageCache.getInstance().runQueue(this, 0);

    Intent intent = new Intent(context, VideoShow.class);
    intent.putExtra("title", sortKey);
    // A missing filterKey is replaced by sortKey and stays set on the adapter for later calls.
    if (filterKey == null)
      filterKey = sortKey;
    intent.putExtra("backto", filterKey);
    context.startActivity(intent);
  }

  /**
   * Returns null for an index outside data; otherwise every item, not only the chosen one, is
   * copied into a new VideoBrief with domain, vid, time and title, and index marks the chosen one.
   */
  ResultHolder buildItemData(int index) {
    ResultHolder result = null;
    if (index >= 0 && index < data.size()) {
      ArrayList<VideoBrief> vlist = new ArrayList<VideoBrief>();
      for (int i = 0; i < data.size(); i++) {

        VideoBrief videoBrief = new VideoBrief();
        videoBrief.domain = ((VideoProperty) data.get(i)).domain;
        videoBrief.vid = ((VideoProperty) data.get(i)).vid;
        videoBrief.time = ((VideoProperty) data.get(i)).time;
        videoBrief.title = ((VideoProperty) data.get(i)).title;

        vlist.add(videoBrief);
      }
      result = new ResultHolder(index, vlist, null, null);
    }
    return result;
  }

  @Override
  public void process(Queue queue, int type) {
    // Type 1 pulls the index parked by startEdit and resets the slot to -1; an out-of-range index
    // leaves the queue empty, otherwise it gets vid, title and privacy in that order.
    if (type == 1) {
      int index = ImageCache.getInstance().getInt(0);
      ImageCache.getInstance().putInt(0, -1);
      if (index >= 0 && index < data.size()) {
        VideoProperty videoProperty = (VideoProperty) data.get(index);
        queue.add(videoProperty.vid);
        queue.add(videoProperty.title);
        queue.add(videoProperty.privacy);
      }
    } else if (type == 0) {
      ResultHolder holder = (ResultHolder) ImageCache.getInstance().getObject(
          -1);
      ImageCache.getInstance().putObject(-1, null);

      // Entry order follows the code and title: Publish with a title gives 1, category, title,
      // url, count, list, while Search with a null title gives 4, null, count, list, so readers
      // must apply the same rules.
      int ctype = typeToCode(this.type);
      queue.add(ctype);

      if (ctype == 1 || ctype == 2)
        queue.add(this.category);

      queue.add(holder.title);
      if (holder.title != null) {
        queue.add(holder.url);
      }
      queue.add(holder.count);
      queue.add(holder.list);
    }
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
  }

  public boolean isEditMode() {
    return editMode;
  }

  @Override
  public boolean isReady(Queue queue) {
    return true;
  }

  /**
   * Returns the first item whose vid equals id, or null when none matches or data is null.
   */
  public VideoProperty findItemById(String id) {
    if (data != null) {
      for (int i = 0; i < data.size(); i++) {
        VideoProperty v = (VideoProperty) data.get(i);
        if (v != null && v.vid.equals(id)) {
          return v;
        }
      }
    }
    return null;
  }

  public void setShowEdit(boolean b) {
    showEdit = b;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = convertView;
    // Rows are reused when a convertView is given, so every field is set again below, including
    // clearing the background when getImage returns nothing.
    if (view == null) {
      LayoutInflater inflater = LayoutInflater.from(context);
      view = inflater.inflate(R.layout.video_preview, null);
    }
    if (data != null) {
      RelativeLayout bg = (RelativeLayout) view
          .findViewById(R.id.rl_video_preview);
      AppLog.debug("VideoGridAdapter", "vid:" + ((VideoProperty) data.get(position)).vid);
      Drawable pic = getImage(((VideoProperty) data.get(position)).vid);
      if (pic != null) {
        bg.setBackgroundDrawable(pic);
      } else {
        bg.setBackgroundDrawable(null);
      }
      int p = position;
      // The background carries the position as its tag, and a new VideoGridItemClickListener is
      // set on each bind.
      bg.setTag(p);
      bg.setOnClickListener(new VideoGridItemClickListener(this));
      ((TextView) view.findViewById(R.id.title))
          .setText(((VideoProperty) data.get(position)).title);
      view.setTag(position);
      ImageView edit = (ImageView) view.findViewById(R.id.edit);
      // For example, editMode true with showEdit true hides the icon.
      if (editMode && !showEdit) {
        edit.setVisibility(View.VISIBLE);
      } else {
        edit.setVisibility(View.GONE);
      }
    }
    return view;
  }

}
