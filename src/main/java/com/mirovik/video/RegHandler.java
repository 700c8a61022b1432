/*
 * Routes registration results onto the UI thread. Message 1 passes the RegisterResponse in obj to
 * handleRegisterResult; message 2 shows a network error for the code in arg1.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.RegisterResponse;

class RegHandler extends Handler {
	final VkuReg vkuReg;
	
	RegHandler(VkuReg vkuReg) {
		super();
		this.vkuReg = vkuReg;
	}
    
    @Override 
    public void handleMessage(Message msg) { 
        switch (msg.what) {
        case 1:
        	vkuReg.handleRegisterResult((RegisterResponse)msg.obj);
        	break;
        case 2:
        	vkuReg.showNetworkError(msg.arg1);
        	break;
        }
    }
    
}
