/*
 * Passes a VersionResponse sent as message 1 to handleUpgradeInfo on the UI thread; any other
 * message is ignored.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.VersionResponse;

class VkuActivityHandler extends Handler {
	final VkuActivity vkuActivity;
	
	VkuActivityHandler(VkuActivity vkuActivity) {
		super();
		this.vkuActivity = vkuActivity;
	}
    
    @Override 
    public void handleMessage(Message msg) { 
        switch (msg.what) {
        case 1:
        	vkuActivity.handleUpgradeInfo((VersionResponse)msg.obj);
        	break;
        }
    }
    
}
