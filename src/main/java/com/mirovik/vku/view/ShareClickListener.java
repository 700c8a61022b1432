/*
 * Shows a share dialog for the header's video, built with a VideoShareProvider and a
 * VideoShareResponseListener. It then logs tap_share with the header's category when a manager is
 * set. Guests get nothing.
 */
package com.mirovik.vku.view;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;

class ShareClickListener implements OnClickListener {
	ShareClickListener(VideoHeader view){owner = view;}
	public void onClick(View v) {
		AppLog.debug("VideoHeader", "share the video");
		if (UserManager.reportOfflineIfGuest(owner.context))
			return;

	      AlertDialog dialog = VkuUtils.createShareDialog(owner.context, new VideoShareProvider(this), 
	    		  new VideoShareResponseListener(this));
	      dialog.show();
	      // The event is logged right after the dialog is shown, before anything is picked in it.
	      if (owner.manager != null) {
	    	  owner.manager.logCategoryEvent("tap_share", String.valueOf(owner.video.vid), null, owner.category);
	      }

	}
	final VideoHeader owner;
}
