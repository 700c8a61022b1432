/*
 * Lists streams, one row per MarkProperty, each row holding a horizontally scrolling strip of
 * video previews for that stream. Properties, video sets and poster sets come through setters that
 * keep only the first non-null value; video sets and posters are found by scanning vectors of maps
 * keyed by stream id or video id. getView inflates a new row every time, tears down a recycled
 * row's strip, binds previews and uses refreshingStreams to choose auto-scroll. openVideo puts the
 * clicked holder in ImageCache slot -1 and runs the queue with this adapter as handler, whose
 * process reads and clears that slot.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.video.VideoShow;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.Vector;

public class StreamAdapter extends BaseAdapter implements TaskQueueHandler {
	private Context context;
	/**
	 * One MarkProperty per row; getCount and getItem read this list directly.
	 */
	private ArrayList properties = null;//-->MarkProperty
	private String type;
	private String category;
	Handler handler;
	/**
	 * Each HashMap maps a stream id to an ArrayList of VideoBrief; posterSets maps a video id to a
	 * BitmapDrawable in the same way.
	 */
	private Vector videoSets = null;//-->HashMap
	private Vector posterSets = null;//-->HashMap
	/**
	 * Stream ids whose rows should auto-scroll; addRefreshing adds ids and nothing in this class
	 * removes them.
	 */
	private Vector refreshingStreams = null;//-->String
	/**
	 * These listeners are created once per adapter and shared by every row's HorizontalView and
	 * scroll view.
	 */
	private ItemSelectListener hotListener = new StreamOffsetRefreshListener(this);
	private ItemSelectListener  shareListener= new StreamTopRefreshListener(this);
    private RangeListener scrollListener = new StreamPositionListener(this);

	public StreamAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the number of previews added, and 0 when videoSets is null or the stream has no set.
	 * With no set, the existing children are hidden rather than removed.
	 */
	private int bindVideoSet(ViewGroup view, String streamID) {
	    int size=0;
        if (videoSets == null) {
            AppLog.debug("StreamAdapter", "mVideoSet is null (id) -- " + streamID);
        } else {
            ArrayList videoset = getVideoSetList(streamID);
            if (videoset != null) {
                // Clearing first leaves the strip holding exactly the current set.
                view.removeAllViews();
                size = addPreviews(view, videoset, streamID);
            } else {
                for (int k = 0; k < view.getChildCount(); k++) {
                    view.getChildAt(k).setVisibility(View.GONE);
                }
            }
        }
        return size;
	}

    private int addPreviews(ViewGroup group, ArrayList items, String streamID) {
        int length = items.size();
        for (int i = 0; i < length; i++) {
            VideoBrief metas = (VideoBrief) items.get(i);
            // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; weight 1 makes the previews share the
            // strip's width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1, 1.0f);
            // Every preview gets a left gap of 6, and the last one also a right gap of 6, so both
            // ends of the strip match.
            if (i == length - 1) {
                params.setMargins(6, 0, 6, 0);
            } else {
                params.setMargins(6, 0, 0, 0);
            }

            View item = createPreview(group, params, i, metas, streamID);
            // openVideo later reads this tag back and looks the stream up through holder.title.
            item.setTag(new ResultHolder(i, items, streamID, type));
            item.setLongClickable(true);
            item.setOnClickListener(new StreamSubViewClickListener(this));
        }
        // reset other children
        if (items.size() < group.getChildCount()) {
            for (int i = items.size(); i < group.getChildCount(); i++) {
                group.getChildAt(i).setVisibility(View.GONE);
            }
        }
        return length;
    }

    private View createPreview(ViewGroup group, ViewGroup.LayoutParams params, int index,
            VideoBrief meta, String streamID) {
        View item = LayoutInflater.from(context).inflate(R.layout.video_preview_small, null);
        View poster = item.findViewById(R.id.view_poster);
        TextView title = (TextView) item.findViewById(R.id.title);
        title.setText(meta.title);

        // Falls back to default_poster when no cached poster matches the vid.
        BitmapDrawable background = findPosterBitmap(meta.vid);
        if (background != null) {
            poster.setBackgroundDrawable(background);
        } else {
            poster.setBackgroundResource(R.drawable.default_poster);
        }
        // Adding at the list index keeps the previews in list order.
        group.addView(item, index, params);
        item.setVisibility(View.VISIBLE);
        return item;
    }

	/**
	 * Detaches each poster background's drawable callback before removing views, so a drawable
	 * still held in posterSets no longer refers to the discarded view.
	 */
	private void clearViews(ViewGroup viewgroup) {
		if (viewgroup != null) {
			for (int k = 0; k < viewgroup.getChildCount(); k++) {
				View item = viewgroup.getChildAt(k);
				View poster = item.findViewById(R.id.view_poster);
				if (poster != null) {
					AppLog.debug("StreamAdapter", "reset poster");
					if (poster.getBackground() != null)
						poster.getBackground().setCallback(null);
				}
				if (item instanceof ViewGroup) {
					((ViewGroup) item).removeAllViews();
				}
			}
			viewgroup.removeAllViews();
		}
	}

	/**
	 * The holder is stored in slot -1 before runQueue, because that is the slot process reads
	 * and then empties.
	 */
	void openVideo(ResultHolder holder) {
		ImageCache.getInstance().putObject(-1, holder);
		ImageCache.getInstance().runQueue(this, -1);
        // findProperty returns null when no property matches holder.title, so the stream must be
        // in properties or the property reads below throw.
        MarkProperty property=this.findProperty(holder.title);
		Intent it = new Intent(context, VideoShow.class);
		it.putExtra("title", property.name);
		it.putExtra("relation", property.subscribed);
		AppLog.debug("StreamAdapter", "mStreamProperty.dingyue1:" + property.subscribed);
		it.putExtra("category", category);
		context.startActivity(it);
	}

	/**
	 * Returns the first cached drawable for vid, or null when posterSets is null or holds no
	 * match.
	 */
	private BitmapDrawable findPosterBitmap(String vid) {
		BitmapDrawable background = null;
		if (posterSets != null) {
			for (int i = 0; i < posterSets.size(); i++) {
				HashMap ps = (HashMap) posterSets.get(i);
				if (ps.containsKey(vid)) {
					AppLog.debug("StreamAdapter", "getBackground - find background image");
					background = (BitmapDrawable) ps.get(vid);
					return background;
				}
			}
		} else {
			AppLog.debug("StreamAdapter", "getBackground - posterset is null");
		}
		return background;
	}

	public String getType() {
		return type;
	}

	/**
	 * Posts what 7 with the count in arg1 and a PreviewData of stream id and updated briefs;
	 * nothing is sent without a handler.
	 */
	public void sendStreamMessage(int count, String streamId, VideoBrief[] updateset) {
		if (handler != null) {
			Message m = Message.obtain();
			m.what = 7;
			m.arg1 = count;
			PreviewData previData = new PreviewData();
			previData.title = streamId;
			previData.attachments = updateset;
			m.obj = previData;
			handler.sendMessage(m);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Duplicates are skipped through indexOfRefreshing, which is also synchronized; the monitor is
	 * reentrant, so the nested call does not block.
	 */
	public synchronized void addRefreshing(String id) {
	    if (refreshingStreams == null)
            refreshingStreams = new Vector<String>();
		if (indexOfRefreshing(id) == -1) {
		    AppLog.debug("StreamAdapter", "stream<"+id.toString()+"> is refreshing");
			refreshingStreams.add(id);
		}
	}

	/**
	 * Only the first non-null list is kept and later calls are ignored; the caller's list is
	 * shared, not copied, so later changes to it show in this adapter.
	 */
	public synchronized void setProperties(ArrayList properties) {
		if (this.properties == null)
			if (properties != null)
				this.properties = properties;
	}

	@Override
	public void process(Queue queue, int id) {
		// Reads the holder openVideo stored and then empties slot -1.
		ResultHolder holder = (ResultHolder) ImageCache.getInstance().getObject(-1);
		ImageCache.getInstance().putObject(-1, null);
		AppLog.debug("StreamAdapter", "id="+holder.title+",type="+ holder.url+",index="+holder.count+",metas="+holder.list);
		// Queue entries go in this order: 0, title, url, count, list; a reader of the queue gets
		// them in that order.
		queue.add(0);
		queue.add(holder.title);
		queue.add(holder.url);
		queue.add(holder.count);
		queue.add(holder.list);
	}

	public synchronized void setVideoSets(Vector set) {
		if (this.videoSets == null)
			if (set != null)
				this.videoSets = set;
	}

    /**
     * ArrayList.remove(Object) drops the first element equal to property and reports whether one
     * was found.
     */
    public boolean removeProperty(MarkProperty property) {
        boolean ret = false;
        if (this.properties != null && property != null) {
            ret = this.properties.remove(property);
        }
        return ret;
    }
	@Override
	public boolean isReady(Queue args) {
		return true;
	}

	/**
	 * Linear scan by equals; returns the position of id, or -1.
	 */
	public synchronized int indexOfRefreshing(String id) {
	    if (refreshingStreams != null) {
    		for (int i = 0; i < refreshingStreams.size(); i++) {
    			if (((String) refreshingStreams.get(i)).equals(id)) {
    			    AppLog.debug("StreamAdapter", "stream<"+id.toString()+"> was just refreshing");
    				return i;
    			}
    		}
        }
		return -1;
	}

	public String getCategory() {
		return category;
	}

	public synchronized void setPosterSets(Vector set) {
		if (posterSets == null)
			if (set != null)
				posterSets = set;
	}

	public void setType(String type) {
		AppLog.debug("StreamAdapter", "setType:" + type);
		this.type = type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public MarkProperty findProperty(String streamId) {
        if (properties != null) {
            for (int i = 0; i < properties.size(); i++) {
                MarkProperty property = (MarkProperty) properties.get(i);
                // Null entries and entries with a null id are skipped, and the first match is
                // returned.
                if (property != null && property.id != null && property.id.equals(streamId)) {
                    return property;
                }
            }
        }
        return null;
    }
	/**
	 * Returns the whole map containing the stream id; getVideoSetList extracts the list from it.
	 */
	public HashMap findVideoSet(String streamId) {
        HashMap videoset = null;
		if (videoSets != null) {
			for (int i = 0; i < videoSets.size(); i++) {
				HashMap vs = (HashMap) videoSets.get(i);
				if (vs.containsKey(streamId)) {
					return vs;
				}
			}
		}
		return videoset;
	}

    public ArrayList getVideoSetList(String streamId) {
        ArrayList videoset=null;
        HashMap vs = findVideoSet(streamId);
        if (vs != null && vs.containsKey(streamId)) {
            videoset = (ArrayList) vs.get(streamId);
        }
        return videoset;
    }

	@Override
	public int getCount() {
		if (properties != null)
			return properties.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
	    AppLog.debug("StreamAdapter", "getItem:"+position);
		if (properties != null)
			return properties.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { // 返回每个Item真正要显示的内容
	    // With no properties the recycled view is returned unchanged, which may be null.
	    if(properties==null)
	        return convertView;
        View hostview = null;
        MarkProperty property = (MarkProperty) properties.get(position);
        // A recycled row's strip is torn down, with poster callbacks detached and children
        // removed, but a new row is still inflated below, so convertView itself is never returned.
        if (convertView != null) {
            AppLog.debug("StreamAdapter", "converview existed, clear at first");
            hostview = convertView;
            HorizontalScrollViewEx scrollview = (HorizontalScrollViewEx) hostview.findViewById(R.id.hsv_container);
            if (scrollview != null) {
                HorizontalView listview = (HorizontalView) scrollview.findViewById(R.id.hsv_line);
                if (listview != null) {
                    ViewGroup viewgroup = (ViewGroup) listview.getContentView();
                    clearViews(viewgroup);
                    listview.removeAllViews();
                }
                scrollview.removeAllViews();
            }
        }
        hostview = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
        // The row, title, menu and strip are all tagged with the stream id so their listeners can
        // identify the stream.
        hostview.setTag(property.id);

        TextView stream_title = (TextView) hostview.findViewById(R.id.txt_title);
        stream_title.setLongClickable(true);
        stream_title.setTag(property.id);
        stream_title.setOnClickListener(new StreamTitleClickListener(this));
        stream_title.setText((property.name));
        TextView stream_time = (TextView) hostview.findViewById(R.id.txt_time);
        stream_time.setVisibility(View.INVISIBLE);
        View menu_container = hostview.findViewById(R.id.menu_container);
        menu_container.setVisibility(View.GONE);
        menu_container.setTag(property.id);
        HorizontalScrollViewEx horizontalScrollView = (HorizontalScrollViewEx) hostview.findViewById(R.id.hsv_container);
        horizontalScrollView.setPosition(position);
        horizontalScrollView.setScrollListener(scrollListener);
        // For example, after addRefreshing("s1"), the row for stream s1 auto-scrolls to a child,
        // and every other row does not.
        if (indexOfRefreshing(property.id) != -1) {
            AppLog.debug("StreamAdapter", "should scroll at first");
            horizontalScrollView.setAutoScrollToChild(true);
        } else {
            AppLog.debug("StreamAdapter", "don't scroll at first");
            horizontalScrollView.setAutoScrollToChild(false);
        }

        // add elements for HorizontalScrollView start ---

        HorizontalView hv = (HorizontalView) horizontalScrollView.findViewById(R.id.hsv_line);
        hv.setTag(property.id);
        hv.setRefreshListener(property);
        hv.setFooterRefreshListener(hotListener);
        hv.setHeaderRefreshListener(shareListener);
        int size = bindVideoSet((LinearLayout) hv.getContentView(), property.id);
        // The footer shows only when the preview count is a multiple of 5: 10 shows it, 7 hides
        // it, and 0 also shows it.
        if ((size % 5) != 0) {
            hv.setFooterVisible(false);
        } else {
            hv.setFooterVisible(true);
        }
        // add elements for HorizontalScrollView end ---
		return hostview;
	}

}
