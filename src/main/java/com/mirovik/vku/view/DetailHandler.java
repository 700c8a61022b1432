/*
 * Shows the results of background work on a VideoDetailView's screen: a loaded avatar bitmap goes
 * into the matching user row's icon, and share outcomes appear as short toasts. The value of
 * msg.what picks the case, while arg1 and obj carry the row key and the payload.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirovik.video.R;

class DetailHandler extends Handler {
	static final int MSG_SET_AVATAR = 0;
	static final int MSG_SNS_SHARE_SUCCEED = 1;
	static final int MSG_SNS_SHARE_FAILED = 2;
	
	final VideoDetailView panel;
	
	DetailHandler(VideoDetailView panel) {
		this.panel = panel;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SET_AVATAR: {		
				// The row is looked up in panel.userViews by the key in arg1; when no row is
				// found, the bitmap is dropped.
				View item = (View) panel.userViews.get(msg.arg1);
				if (item != null) {
					ImageView img = (ImageView) item.findViewById(R.id.user_icon);
					img.setImageBitmap((Bitmap)msg.obj);
				}
				break;
			}
			case MSG_SNS_SHARE_SUCCEED: {
				Toast.makeText(panel.context, R.string.tip_sns_share_succeed, Toast.LENGTH_SHORT).show();
				break;
			}
			case MSG_SNS_SHARE_FAILED: {
				String desc = (String)msg.obj;
				Toast.makeText(panel.context, desc, Toast.LENGTH_SHORT).show();
				break;
			}
				
			default:
				break;
		}
	}
}
