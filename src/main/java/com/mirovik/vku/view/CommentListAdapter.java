/*
 * Binds a list of VideoComment rows into comment_list_item views and also serves as a
 * TaskQueueHandler. Portrait and poster drawables are kept in two lists of maps keyed by comment
 * cid, filled through addPortraitMap and addBackgroundMap and searched by findDrawable each time a
 * row is bound. Text comments are shown with face-image spans and the video reply panel hidden.
 * Other types show the content title and a clickable poster whose tag carries the row position and
 * the source set by setSource. clearAll empties the rows and both drawable lists.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.VideoComment;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.VkuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

/**
 * Adapter for a comment list. Rows are VideoComment objects, and drawables are looked up by each
 * item's cid in lists of maps.
 */
public class CommentListAdapter extends BaseAdapter implements TaskQueueHandler{

    Context context;
    /**
     * Raw list whose elements getView casts to VideoComment; any other element type fails at bind
     * time.
     */
    ArrayList items;
    /**
     * Each element is a HashMap from cid to Drawable, and lookups scan the maps in insertion
     * order.
     */
    protected Vector portraitDrawables;
    protected Vector backgroundDrawables;
    private    String sourceName = null;
    private String sourceId = null;
    String label;

    public CommentListAdapter(Context context){
        super();
        this.context = context;
    }

    /**
     * Returns the value from the first map that contains the key, so an earlier map shadows later
     * ones for the same cid. It returns null when the list is null, when no map has the key, or
     * when the matching map holds null for it.
     */
    protected Drawable findDrawable(Vector list, String key){
        if (list != null){
            for (int i=0; i<list.size();i++){
                HashMap map = (HashMap) list.get(i);
                if (map.containsKey(key)){
                    return (Drawable) map.get(key);
                }
            }
            return null;
        }else{
            return null;
        }
    }

    /**
     * The items list is cleared in place, so a list handed to setItems is emptied for its owner
     * too, because only the reference is stored. Each drawable map is emptied before its vector is
     * cleared. Nothing here notifies observers of the change.
     */
    public void clearAll(){
        if (items != null){
            items.clear();
        }
        if (portraitDrawables != null){
            for (int i=0; i< portraitDrawables.size(); i++){
                HashMap map = (HashMap) portraitDrawables.get(i);
                map.clear();
            }
            portraitDrawables.clear();
        }

        if (backgroundDrawables != null){
            for (int i=0; i< backgroundDrawables.size(); i++){
                HashMap map = (HashMap) backgroundDrawables.get(i);
                map.clear();
            }
            backgroundDrawables.clear();
        }
    }

    public void setLabel(String label){
        this.label = label;
    }

    public void setSource(String id, String name){
        this.sourceId = id;
        this.sourceName = name;
    }

    /**
     * Stores the caller's list by reference with no copy and no change notification.
     */
    public void setItems(ArrayList list){
        this.items = list;
    }

    public void addPortraitMap(HashMap map){
        if (portraitDrawables == null){
            portraitDrawables = new Vector();
        }
        portraitDrawables.add(map);
    }


    /**
     * Precondition: an object must already be stored in ImageCache under key -1, because prop is
     * dereferenced with no null check. The slot is set to null right after it is read. The handler
     * then appends four entries in this order: 3, an empty string, 0, and a one-element list
     * holding a VideoBrief copied from the property's vid, domain, time and title.
     */
    @Override
    public void process(Queue tasks, int retry) {
        VideoProperty prop = (VideoProperty) ImageCache.getInstance().getObject(-1);
        ImageCache.getInstance().putObject(-1, null);
        tasks.add(3);
        tasks.add("");
        tasks.add(0);
        List vids = new ArrayList();
        VideoBrief vb = new VideoBrief();
        vb.vid = prop.vid;
        vb.domain = prop.domain;
        vb.time = prop.time;
        vb.title = prop.title;
        vids.add(vb);
        tasks.add(vids);
    }

    /**
     * Reports readiness unconditionally, whatever the queue holds.
     */
    @Override
    public boolean isReady(Queue tasks) {
        return true;
    }

    public void addBackgroundMap(HashMap map){
        if (backgroundDrawables == null){
            backgroundDrawables = new Vector();
        }
        backgroundDrawables.add(map);
    }

	@Override
	public int getCount() {
		if (items != null){
			return items.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int pos) {
		if (items != null){
			return items.get(pos);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int pos) {
		// The id is the row position, so it changes whenever rows are inserted or removed above a
		// row.
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
	    if (convertView == null){
	        LayoutInflater inflater = LayoutInflater.from(context);
	        // A view is inflated only when nothing is offered for recycling; otherwise the old row
	        // is rebound below.
	        convertView = inflater.inflate(R.layout.comment_list_item, null);
	    }
	    if (items != null){
	        // With a null or empty list, the recycled or newly inflated view is returned unbound.
	        if (items.size() > 0){
	            VideoComment item = (VideoComment) items.get(pos);
	            ImageView img_portrait = (ImageView) convertView.findViewById(R.id.portrait);
	            // The position is the tag that VideoUserClickListener uses to find this row's
	            // comment.
	            img_portrait.setTag(pos);
	            img_portrait.setOnClickListener(new VideoUserClickListener(this));
	            Drawable d = findDrawable(portraitDrawables, item.cid);
	            if (d != null){
	                img_portrait.setImageDrawable(d);
	            }else{
	                // The default image replaces any portrait left over from a recycled row when
	                // no drawable is known for this cid.
	                img_portrait.setImageResource(R.drawable.small_portrait_default);
	            }
	            TextView txt_nickname = (TextView) convertView.findViewById(R.id.nickname);
	            txt_nickname.setText(item.nick);
	            TextView tv_date = (TextView) convertView.findViewById(R.id.date);
	            tv_date.setText(VkuUtils.formatTimeAgo(context, item.time));
	            TextView txt_comment = (TextView) convertView.findViewById(R.id.txt_comment);
	            View contentPanel =  convertView.findViewById(R.id.view_video_reply);
	            View video_poster =  convertView.findViewById(R.id.img_poster);
	            // When type is null, the comment text, reply panel and poster keep whatever the
	            // view held before.
	            if (item.type != null){
    	            if (item.type.equals("text")){
    	                SpannableString spanStr =new SpannableString(item.contents);
    	                VkuUtils.applyFaceImages(context, spanStr);
    	                txt_comment.setText(spanStr, TextView.BufferType.SPANNABLE);
    	                contentPanel.setVisibility(View.GONE);
    	            }else{
    	                // For non-text types, contentObject must be non-null, since its title is
    	                // read directly.
    	                txt_comment.setText(item.contentObject.title);
    	                contentPanel.setVisibility(View.VISIBLE);
    	                // state holds the position, label the source id and value the source name,
    	                // for VideoItemClickListener to read from the poster's tag.
    	                SlotInfo info = new SlotInfo(this);
    	                info.state = pos;
    	                info.label = sourceId;
    	                info.value = sourceName;
    	                video_poster.setTag(info);
    	                video_poster.setOnClickListener(new VideoItemClickListener(this));
    	                Drawable d1 = findDrawable(backgroundDrawables, item.cid);
    	                if (d1 != null){
    	                    video_poster.setBackgroundDrawable(d1);
    	                }else{
    	                    // Setting null clears a background left over from another row when
    	                    // this cid has no drawable.
    	                    video_poster.setBackgroundDrawable(null);
    	                }
    	            }
	            }
	        }
	    }
		return convertView;
	}

}
