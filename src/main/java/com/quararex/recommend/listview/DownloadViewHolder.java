/*
 * Holds the views of one row in the download list: icon, status image, name, progress text,
 * percent, progress bar and time. Views are found by resource name through AppResources with the
 * owning adapter's context, and the fields stay package-private for DownloadAdapter to fill.
 */
package com.quararex.recommend.listview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararex.recommend.support.AppResources;

class DownloadViewHolder {
	ImageView iconView;
	TextView nameView;
	
    ImageView statusView;
    TextView processText;
    TextView percentView;
    ProgressBar progressBar;
	TextView timeView;
	
	final DownloadAdapter adapter;
	DownloadViewHolder(DownloadAdapter downloadAdapter, View v) {
		super();
		adapter = downloadAdapter;
		iconView						= (ImageView)v.findViewById(AppResources.getViewId(adapter.context,"app_icon"));

		statusView					 = (ImageView)v.findViewById(AppResources.getViewId(adapter.context,"app_status"));
		nameView 						= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_name"));
		processText 				= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_download_process"));
		percentView 				= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_download_percent"));
		progressBar 				= (ProgressBar)v.findViewById(AppResources.getViewId(adapter.context,"app_processbar"));
		timeView						= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_download_time"));
		
	}
}
