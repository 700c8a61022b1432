/*
 * Handles a click on a label chip in the video header. The clicked chip is highlighted and the
 * previous one restored, and the tag bar is shown for that label or hidden.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

class LabelClickListener implements OnClickListener {
	LabelClickListener(VideoHeader view) {owner = view;}
	public void onClick(View v) {
		 // Views without a tag are ignored. Any tag that is present must be a LabelInfo.
		 if (v.getTag() != null) {
			//restore background of sub label view
			if (owner.footerView != null) {
				owner.footerView.setBackgroundResource(R.drawable.label);
				TextView txt = (TextView)owner.footerView.findViewById(R.id.txt_label);
				txt.setTextColor(0xFF646464);
			}
			  
		    LabelInfo info = (LabelInfo)v.getTag();
		    AppLog.debug("VideoHeader", "load videos for label:" + info.labelName);
		    // A click while the bar is visible only hides it, even when a different chip was
		    // clicked. In that case footerView keeps the chip it already had.
		    if (owner.tagBar.getVisibility() == View.VISIBLE) {
		    	owner.tagBar.setVisible(View.GONE);
		    } else {
			    owner.footerView = v;
			        
			    //set click button background
			    v.setBackgroundResource(R.drawable.label_sel);
			    TextView txt = (TextView)v.findViewById(R.id.txt_label);
			    txt.setTextColor(0xFFFFFFFF);
			        
			    owner.tagBar.setLabel(info.labelName);
			    owner.tagBar.setCategory(owner.category);
			    owner.tagBar.setMetas("label");
			    // info.position indexes owner.video.labels, so it must be within that array's
			    // length.
			    owner.tagBar.setTitle(owner.video.labels[info.position].name);
			    owner.tagBar.setStreamProperty(owner.video.labels[info.position]);
			    owner.tagBar.setVisible(View.VISIBLE);
		    }
		 }
	}
	
	final VideoHeader owner;
}
