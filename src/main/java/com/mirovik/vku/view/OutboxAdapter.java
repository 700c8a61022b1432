/*
 * List adapter for outbox videos, each an OutboxListItem whose inner item holds the file name,
 * title, label and time. Posters come from file-name-keyed maps added with addPosterMap, which
 * getPoster searches in the order they were added. getView binds a checkbox, poster, title, label,
 * date and status text, and attaches a CheckedChangeListener and an ItemClickListener built on
 * this adapter. The handler passed in is only stored here.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.data.VkuUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

/**
 * 功能描述:展示起草箱视频列表 例如:待发布,发布中，发布失败视频列表
 */
public class OutboxAdapter extends BaseAdapter {
	
    Context context;
    Vector items;
    Handler handler;
    /**
     * Created lazily by either getPoster or addPosterMap. Holds HashMap<String, Drawable> entries.
     */
    private Vector posterMaps; //存放视频封面(缩略图)
    
    public OutboxAdapter(Context c, Handler handler) {
    	this.context = c;
    	this.handler = handler;
    }
    
    /**
     * Returns null when the position has no item or no map holds its file name.
     */
    public Drawable getPoster (int position) {
    	// Created here as well, so a lookup before any addPosterMap finds nothing instead of
    	// throwing.
    	if (posterMaps == null)
    		posterMaps = new Vector();
    	
    	// A position at or past the item count returns null.
    	if (items != null && position < items.size()) { // 通过遍历找到item对象
    		OutboxListItem item = (OutboxListItem)items.get(position); //得到起草箱单个Item
    		String key = item.item.fileName; // the video file, the key OutboxShow stores the poster under
    		
    		// Earlier maps win: if two maps hold the same file name, the first one added supplies
    		// the poster. A key mapped to null also returns null.
    		for (int i=0 ; i<posterMaps.size(); i++) { // 遍历存储的缓存映射表
	    		HashMap<String, Drawable> map = (HashMap<String, Drawable>)posterMaps.get(i);
	    		Drawable cached = null;
	    		if (map.containsKey(key)) {
	    			cached = map.get(key);
	    			return cached;
	    		}
    		}
    	}
    	
    	return null;
    }
    
    public void addPosterMap (HashMap<String, Drawable> map) {
    	if (posterMaps == null)
    		posterMaps = new Vector();
    	// Maps are only ever appended here, so each lookup checks every map added so far.
    	posterMaps.add(map);
    }
    
    public void setItems (Vector v) {
    	// Keeps the caller's Vector itself, so later changes to it show up in the list.
    	items = v;
    }
    
	@Override
	public int getCount() {
		return (items != null)?items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return (items != null)?items.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.outbox_item, null);
		}
		
		if (items != null && items.size() > 0) {
			OutboxListItem item = (OutboxListItem)items.get(position);
			// An entry with no inner item returns the row unbound, so a recycled row can still
			// show the previous item.
			if (item.item == null) return convertView;
			convertView.setTag(Integer.valueOf(position));
			CheckBox ckb = (CheckBox) convertView.findViewById(R.id.ckb_item);
			ckb.setTag(item);
			// The new listener is attached before setChecked runs below, so setting the state for
			// this row can fire it. The box is checked when the item is checked or its
			// displayState is 1.
			ckb.setOnCheckedChangeListener(new CheckedChangeListener(this));
			// state 1: publishing
			if (item.checked || (item.displayState == 1) )
				ckb.setChecked(true);
			else
				ckb.setChecked(false);
			
			//显示视频封面图
		    View PosterView = convertView.findViewById( R.id.view_poster );
		    // The lookup goes through getPoster by position, so the position must still match the
		    // items list.
		    Drawable cached = getPoster(position);
		    if (cached != null)
		    	PosterView.setBackgroundDrawable(cached);
		    else
		    	PosterView.setBackgroundResource(R.drawable.default_poster);
			
            //设置发布视频的视频名称
            TextView txt = (TextView)convertView.findViewById(R.id.txt_title);
            txt.setText(item.item.title);
            
            //设置起草箱视频标题下面的标签
            String t = item.item.defLabel;
            TextView txtLabel = (TextView) convertView.findViewById(R.id.txt_label);
            txtLabel.setText(t);
            
            //设置起草视频的更新时间
            long interval = item.item.time;
            // time is read as milliseconds since the epoch; a value of 1000 shows as one
            // second past 1970-01-01.
            Date d = new Date(interval);
            String str = VkuUtils.formatDateDashed(context, d);
            txt = (TextView)convertView.findViewById(R.id.txt_time);
            txt.setText(str);
            
            //显示视频发布状态文字解释
            txt = (TextView)convertView.findViewById(R.id.txt_stat);
            // Only states 0, 1 and 2 have a text. Any other value leaves the recycled row's
            // previous status text.
            if (item.displayState == 0)
            	txt.setText(context.getString(R.string.lb_unpublish));
            else if (item.displayState == 1)
            	txt.setText(context.getString(R.string.lb_publishing));
            else if (item.displayState == 2)
            	txt.setText(context.getString(R.string.lb_publish_failed));
            
            //设置点击区域
    		View zoneView = convertView.findViewById(R.id.view_click_zone);
    		// The position travels in the tag, because the listener is given only the adapter.
    		zoneView.setTag(Integer.valueOf(position));
    		zoneView.setOnClickListener(new ItemClickListener(this));
		}
		
		return convertView;
	}
	
}
