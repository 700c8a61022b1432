/*
 * Toggles the like state of the header's video. It changes the button image, the count and the
 * ilike flag at once, then sends a LikeVideoRequest through TransactionManager with a
 * HeaderResponseListener built on this listener. Guests are stopped before any change.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.video.R;
import com.mirovik.vku.api.LikeVideoRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class FavoriteClickListener implements OnClickListener {
	FavoriteClickListener(VideoHeader view){owner = view;}
	public void onClick(View v) {
		AppLog.debug("VideoHeader", "add2fav");
		if (UserManager.reportOfflineIfGuest(owner.context))
			return;
		LikeVideoRequest request = new LikeVideoRequest ();
        request.uid = UserManager.getUserId();
        request.vid = owner.video.vid;
        // Action is 0 when the video is already liked and 1 otherwise. For example, ilike 1 gives
        // action 0, and likesNum 12 drops to 11.
        request.action = owner.video.ilike==1 ? 0 : 1;
        
        // Both checks also need ilike to be exactly 0 or 1. With ilike 2, action is 1 but neither
        // block runs, so only the request is sent.
        if (request.action == 1 && owner.video.ilike == 0) {
        	owner.favButton.setImageResource(R.drawable.toolbar_ilike_sel);
        	owner.video.likesNum++;
        	owner.video.ilike = 1;
        }
        if (request.action==0 && owner.video.ilike == 1) {
        	owner.favButton.setImageResource(R.drawable.toolbar_ilike);
        	owner.video.likesNum--;
        	owner.video.ilike = 0;
        }
        
		// The count is shown in parentheses, so 11 likes reads (11).
		String c = "(" + owner.video.likesNum + ")";
		owner.favCount.setText(c);
		owner.favButton.invalidate();
        
        AppLog.debug("VideoHeader", "url:" + request.getPath());
        if (owner.manager != null) {
        	String event = request.action == 0 ? "dislike":"like";
        	owner.manager.logEvent(event, String.valueOf(request.vid));
        }
      TransactionManager.getInstance().executeWithListener("VideoShow", 
    		  "info", request, new HeaderResponseListener(this));
	}
    	
	final VideoHeader owner;
}
