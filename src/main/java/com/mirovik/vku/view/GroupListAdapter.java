/*
 * Builds the rows of a grouped list from SettingItem entries, so every element of items must be a
 * SettingItem. buildItemView inflates a fresh row for each call and fills it in: the title, an
 * optional embedded icon view, the text colour from isCheckable, the arrow's visibility from
 * isVisible, and a background chosen by position. Each row's layout carries its SettingItem as tag
 * and, when the item is enabled, a SettingItemClickListener holding this adapter.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	static String TAG = "GroupAdapter";
	protected String name;
	Context context;
	protected List items;
	private ViewGroup container;
	private LayoutInflater inflater;
	AnalyticsManager tracker;
	
	public GroupListAdapter(Context ctx, ViewGroup c, String n, List l) {
		context = ctx;
		container = c;
		name = n;
		items = l;
		
		inflater = LayoutInflater.from(context);
		tracker = AnalyticsManager.getInstance(context.getApplicationContext());
	}
	
	/**
	 * Chooses the background so the rows read as one block. A single item is rounded top and
	 * bottom; otherwise the first row is rounded on top, the last on the bottom, and the rest are
	 * middle pieces. With size 3, pos 0 gets top, pos 1 mid and pos 2 bottom.
	 */
	private int getItemBackground(int pos, int size) {
		if (size == 1) {
			return R.drawable.group_list_top_bot_s;
		} else if (pos == 0) { 
			return R.drawable.group_list_top_s;
		} else if (pos == size - 1) {
			return R.drawable.group_list_bot_s;
		} else {
			return R.drawable.group_list_mid_s;
		} 
	}
	
	public View buildItemView(int pos) {

		AppLog.debug(TAG, "getView:" + pos);
		
		SettingItem item = (SettingItem) items.get(pos);
		// A new row is inflated on every call because getView passes no recycled view here.
		View v = inflater.inflate(R.layout.group_item, null);

		RelativeLayout itemLayout = (RelativeLayout) v.findViewById(R.id.view_group_item);

		TextView txt = (TextView) v.findViewById(R.id.item_name);
		txt.setText(item.getTitle());
		
		LinearLayout icon = (LinearLayout) v.findViewById(R.id.item_content);
		
		if (item.getIconView() != null) {
			icon.setVisibility(View.VISIBLE);
 			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			icon.addView(item.getIconView(), params);
		} else {
			icon.setVisibility(View.GONE);
			// With no icon the icon area is hidden and the title is given match_parent params, so
			// it takes the whole row.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			txt.setLayoutParams(params);
		}
		
		if (item.isCheckable()) {
			// Checkable items get black text and the others grey.
			txt.setTextColor(0xff000000);
		} else {
			txt.setTextColor(0xff888888);
		}
		
		ImageView imgView = (ImageView) v.findViewById(R.id.item_more);
		
		if (item.isVisible()) {
			imgView.setVisibility(View.VISIBLE);
		} else {
			imgView.setVisibility(View.INVISIBLE);
		}

		int resid = getItemBackground(pos, getCount());
		
		AppLog.debug("GroupAdapter", "resid:" + resid);
		itemLayout.setBackgroundResource(resid);
		itemLayout.setTag((SettingItem)item);

		// Disabled items get no click listener, so tapping their row does nothing.
		if(item.isEnabled()){
			itemLayout.setOnClickListener(new SettingItemClickListener(this));
		}
		return v;
	}
	
	public String getName() {
		return name;
	}
	
	public ViewGroup getContainer() {
		return container;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		View view = buildItemView(pos);
		return view;
	}

}
