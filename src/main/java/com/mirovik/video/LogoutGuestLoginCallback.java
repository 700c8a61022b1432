/*
 * Handles a guest login made during logout. When the response has a detail, it logs out the
 * current user, caches the detail under the hash of "login_user" and saves it. Either way it then
 * signals the setting screen's saveHandler.
 */
package com.mirovik.video;

import com.mirovik.vku.api.DetailResponse;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.data.UserManager;

class LogoutGuestLoginCallback implements TransactionListener
{
	final LogoutConfirmListener host;
	LogoutGuestLoginCallback( LogoutConfirmListener host )
	{
		this.host = host;
	}
	
	@Override
	public void onTransactionDone(Transaction trans)
	{
		DetailResponse rsp = (DetailResponse) trans.getResponse();
		// A null response or detail skips the logout and the saving, but code 4 is still sent.
		if ( rsp != null && rsp.detail != null )
		{
			UserManager.logout( host.dialog.setting.context );
			//增加user的缓存
			ImageCache.getInstance().putObject( "login_user".hashCode(), rsp.detail );
			//保存用户信息
			UserManager.saveUser( host.dialog.setting.getApplicationContext(), rsp.detail );
		}
		host.dialog.setting.saveHandler.sendEmptyMessage( 4 );
	}
	
	@Override
	public void onTransactionFailed(Transaction trans, int result)
	{
		// On failure, code 5 is sent, and no logout or save is done here.
		host.dialog.setting.saveHandler.sendEmptyMessage( 5 );
	}

}
