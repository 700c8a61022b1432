/*
 * For users who are not guests, shows a share dialog for the VideoDetailView, built with a
 * LabelShareProvider and a ShareResultCallback. Guests are stopped by reportOfflineIfGuest.
 */
package com.mirovik.vku.view;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;

class ShowLoginDialogClickListener implements OnClickListener {
	ShowLoginDialogClickListener(VideoDetailView view) {
		owner = view;
	}

	public void onClick(View v) {
		if (UserManager.reportOfflineIfGuest(owner.context))
			return;

		// Nothing is logged here.
		AlertDialog dialog = VkuUtils.createShareDialog(owner.context, new LabelShareProvider(this), 
				new ShareResultCallback(this));
		dialog.show();
	}

	final VideoDetailView owner;
}
