/*
 * On tap, shows the version screen's progress dialog and starts a version request, whose reply
 * goes to VersionCheckResponseListener.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.api.GetVersionRequest;
import com.mirovik.vku.api.TransactionManager;

class CheckVersionClickListener implements View.OnClickListener {
	final VkuVersion vkuVersion;
	
	CheckVersionClickListener(VkuVersion vkuVersion) {
		this.vkuVersion = vkuVersion;
	}
	
	@Override
	public void onClick(View v) {
        AppLog.debug(VkuVersion.TAG, "check version now");
        // Calls show only when the dialog is not already up, such as after a second tap.
        if (!vkuVersion.progressDialog.isShowing()) {
            vkuVersion.progressDialog.show();
        }
        GetVersionRequest pvr = new GetVersionRequest();
        TransactionManager.getInstance().execute2(pvr, new VersionCheckResponseListener(this));
	}
	
}
