/*
 * Opens the message editor to comment on the header's video, then logs a tap_comment event with
 * the video id when the header has a manager. Guests are stopped before anything happens.
 */
package com.mirovik.vku.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.video.MessageEditor;
import com.mirovik.vku.data.UserManager;

class CommentClickListener implements OnClickListener {
	CommentClickListener(VideoHeader view){owner = view;}
	
	public void onClick(View v) {
		 // When reportOfflineIfGuest returns true, no editor opens and no event is logged.
		 if (UserManager.reportOfflineIfGuest(owner.context))
			 return;
			 
		 // owner.context must be an Activity, because startActivity is called through a cast to
		 // Activity.
		 Intent intent = new Intent(owner.context, MessageEditor.class);
		 intent.putExtra("comment_vid", owner.video.vid);
		 intent.putExtra("edit_type", 0);
		 ((Activity)owner.context).startActivity(intent);  
		 
	     if (owner.manager != null) {
	    	 owner.manager.logEvent("tap_comment", String.valueOf(owner.video.vid));
	     }  
	}
	
	final VideoHeader owner;
}
