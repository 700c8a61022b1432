/*
 * Opens VideoShot with publish_type 1 for the header's video, passing sourceTag, sourceName, the
 * title and all label names. It then logs tap_reply when the header has a manager.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.video.VideoShot;

class ReplyClickListener implements OnClickListener {
	ReplyClickListener(VideoHeader view) {owner = view;}
	public void onClick(View v) {
		 Intent reply = new Intent(owner.context, VideoShot.class);
		 reply.putExtra("publish_type", 1);
		 reply.putExtra("publish_vid", owner.sourceTag);
		 reply.putExtra("publish_pvid", owner.sourceName);
		 reply.putExtra("publish_pvtitle", owner.video.title);
		 // One name per label, in the same order. video.labels must not be null.
		 String [] labels = new String[owner.video.labels.length];
		 for (int index=0; index<labels.length; index++) {
			 labels[index] = owner.video.labels[index].name;
		 }
		 reply.putExtra("publish_label", labels);
		 owner.context.startActivity(reply);
		 
	     if (owner.manager != null) {
	    	 owner.manager.logEvent("tap_reply", String.valueOf(owner.video.vid));
	     }
	}
	
	final VideoHeader owner;
}
