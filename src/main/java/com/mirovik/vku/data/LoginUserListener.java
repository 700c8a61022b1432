/*
 * Handles a device-user response: a non-null detail is cached under the same "login_user" hash key
 * UserManager reads, then passed to UserManager.saveUser, which persists it and broadcasts the
 * change.
 */
package com.mirovik.vku.data;

import com.mirovik.video.VKuApplication;
import com.mirovik.vku.api.DetailResponse;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

final class LoginUserListener implements TransactionListener {
	@Override
	public void onTransactionDone(Transaction tx) {
		DetailResponse reso = ((DetailResponse)tx.getResponse());
		if(reso!=null&&reso.detail!=null){
			AppLog.debug("VkuLoginUserMgr", "device user : "+reso.detail.uid);
			ImageCache.getInstance().putObject("login_user".hashCode(),
					reso.detail);
			UserManager.saveUser(VKuApplication.getAppContext(),reso.detail);
		}
	}
	@Override
	public void onTransactionFailed(Transaction tx, int errCode) {
	}
}
