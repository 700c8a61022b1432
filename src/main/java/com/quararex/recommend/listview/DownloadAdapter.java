/*
 * Feeds a ListView from RecommendCache's download task list, rebinding each recycled row's title,
 * byte counts and percentage. Being a Runnable, it can be posted to a main-thread Handler by code
 * on another thread; run then just calls notifyDataSetChanged to redraw the rows.
 */
package com.quararex.recommend.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quararex.recommend.cache.RecommendCache;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.support.AppResources;

/** The download tasks of RecommendCache, one sdw_recommend_download_item row each; run() redraws them. */
public class DownloadAdapter extends BaseAdapter implements Runnable {
	final Context context;

	public DownloadAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return RecommendCache.getInstance().downloadTaskList.size();
	}

	public Object getItem(int position) {
		return RecommendCache.getInstance().downloadTaskList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(AppResources.getLayoutId(context, "sdw_recommend_download_item"), parent, false);
			view.setTag(new DownloadViewHolder(this, view));
		}
		DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
		DownloadTask task = (DownloadTask) getItem(position);
		holder.nameView.setText(task.getTitle());
		// Integer division shows whole kilobytes: 1,536,000 bytes of 3,072,000 reads 1500K/3000K.
		holder.processText.setText(task.downloadedBytes / 1024 + "K/" + task.totalSize / 1024 + "K");
		// getProgress gives 0 while totalSize is 0 or less, so the bar starts empty until the size
		// is known.
		holder.percentView.setText(task.getProgress() + "%");
		holder.progressBar.setProgress(task.getProgress());
		return view;
	}

	/**
	 * Has to run on the main thread, since notifyDataSetChanged redraws the list's views.
	 */
	public void run() {
		notifyDataSetChanged();
	}
}
