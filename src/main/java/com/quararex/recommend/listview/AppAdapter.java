/*
 * Feeds a ListView from RecommendCache's app list, reading the list afresh on each call, so a
 * change shows after notifyDataSetChanged. Rows are recycled: a newly inflated row gets its view
 * holder as its tag, and every call rebinds the name, description, author and new badge.
 */
package com.quararex.recommend.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.AppInfo;
import com.quararex.recommend.support.AppResources;

/** The apps of RecommendCache, one sdw_recommend_app_item row each. */
public class AppAdapter extends BaseAdapter {
	final Context context;

	public AppAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return RecommendCache.getInstance().getAppList().size();
	}

	public Object getItem(int position) {
		return RecommendCache.getInstance().getAppList().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Only freshly inflated rows build a holder; recycled rows reuse the tag they already
		// carry.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(AppResources.getLayoutId(context, "sdw_recommend_app_item"), parent, false);
			view.setTag(new AppViewHolder(this, view));
		}
		AppViewHolder holder = (AppViewHolder) view.getTag();
		AppInfo info = (AppInfo) getItem(position);
		holder.nameView.setText(info.appName);
		holder.descView.setText(info.description);
		holder.authorView.setText(info.author);
		// GONE rather than INVISIBLE, so a read app's row leaves no gap where the badge was.
		holder.newView.setVisibility(info.unread ? View.VISIBLE : View.GONE);
		return view;
	}
}
