package com.mirovik.video;

import android.app.AlertDialog;
import android.view.View;

import com.mirovik.vku.data.AppLog;

/**
 * Asks for confirmation first. LogoutConfirmListener on the confirm button gets this listener for
 * the actual action.
 */
class LogoutClickListener implements View.OnClickListener {
	
	final VkuSetting setting;
	LogoutClickListener(VkuSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onClick(View view) {
		AppLog.debug(VkuSetting.TAG, "logout here");
		new AlertDialog.Builder(setting.context)
		.setMessage(R.string.dlg_logout).setPositiveButton(R.string.lb_confirm, new LogoutConfirmListener(this))
		.setNegativeButton(R.string.lb_cancel, new LogoutCancelClickListener(this)).show();
		
	}

}
