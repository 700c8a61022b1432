/*
 * Holds the views of one app row in the recommendation list: name, description, author, icon,
 * download button and new marker. Each is found by resource name through AppResources using the
 * adapter's context, so ids are resolved at runtime rather than from a generated R class.
 */
package com.quararex.recommend.listview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.recommend.support.AppResources;

class AppViewHolder {
	TextView nameView;
	
	TextView descView;
	TextView authorView;
	ImageView iconView;
	Button downloadButton;
	TextView newView;
	final AppAdapter adapter;
	AppViewHolder(AppAdapter appAdapter, View v) {
		super();
		adapter = appAdapter;
		nameView				 	= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_name"));
		
		descView 					= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_desc"));
		authorView 				= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_author"));
		iconView				 	= (ImageView)v.findViewById(AppResources.getViewId(adapter.context,"app_icon"));
		downloadButton  		= (Button)v.findViewById(AppResources.getViewId(adapter.context,"app_download"));
		newView							= (TextView)v.findViewById(AppResources.getViewId(adapter.context,"app_new"));
		
	}
}
