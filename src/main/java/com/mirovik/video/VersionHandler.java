/*
 * Delivers version check results on the UI thread. Message 1 closes the progress dialog if it is
 * showing and passes the VersionResponse to handleVersionResult; message 2 shows a network error
 * for arg1.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.VersionResponse;

class VersionHandler extends Handler {
	final VkuVersion vkuVersion;
	
	VersionHandler(VkuVersion vkuVersion) {
		super();
		this.vkuVersion = vkuVersion;
	}
	
    @Override 
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // The dialog is dismissed before the result is handled, so the spinner does not stay
            // over it.
            if (vkuVersion.progressDialog.isShowing()) {
                vkuVersion.progressDialog.dismiss();
            }
            vkuVersion.handleVersionResult((VersionResponse)msg.obj);
            break;
        case 2: // network error
        	vkuVersion.showNetworkError(msg.arg1);
        	break;
        }
    }
}
