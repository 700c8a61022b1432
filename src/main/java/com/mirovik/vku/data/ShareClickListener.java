/*
 * Handles a tap in the share dialog by turning the row position into a network code. When
 * UserManager has account info for that code, the request saved in the SessionStore is replayed
 * through TransactionManager. Otherwise the code is saved and the binding screen is opened.
 */
package com.mirovik.vku.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mirovik.video.BindSNS;
import com.mirovik.video.TextPair;
import com.mirovik.vku.api.BaseRequest;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;

final class ShareClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final SessionStore handler;
	final TransactionListener shareContent;

	ShareClickListener(Context context, SessionStore handler,
			TransactionListener shareContent) {
		this.context = context;
		this.handler = handler;
		this.shareContent = shareContent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int sns = which;
		TextPair tu = null;
		// Rows 0 to 3 map to codes 1, 3, 2 and 5, following the row order built in
		// VkuUtils.createShareDialog. Any other row keeps its position as the code and, with no
		// account info, goes to binding.
		switch (which) {
		case 0: {// 新浪微博
			sns = 1;
			tu = UserManager.getSnsInfo(context, 1);
			break;
		}
		case 1: {// 腾讯微博
			sns = 3;
			tu = UserManager.getSnsInfo(context, sns);
			break;
		}
		case 2: {// 人人网
			sns = 2;
			tu = UserManager.getSnsInfo(context, 2);
			break;
		}
		case 3: {// 网易微博
			sns = 5;
			tu = UserManager.getSnsInfo(context, 5);
			break;
		}
		default:
			break;
		}

		if (tu != null) {
			BaseRequest request = handler.getState(sns);
			// If nothing was saved for this code, the tap does nothing.
			if (request != null) {
				TransactionManager.getInstance().execute2(request, shareContent);
			}
		} else {
			// The code is saved in the SessionStore before the activity starts, and the same code
			// also travels in the intent extras under 'which'.
			Bundle snsState = new Bundle();
			snsState.putInt("which", sns);
			handler.saveState(sns, snsState);

			Intent intent = new Intent(context, BindSNS.class);
			intent.putExtras(snsState);
			context.startActivity(intent);
		}
	}
}
