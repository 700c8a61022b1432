/*
 * Asks before clearing the cache: a click shows a dialog whose confirm and cancel listeners both
 * receive this listener, through which they reach the settings screen.
 */
package com.mirovik.video;

import android.app.AlertDialog;
import android.view.View;

import com.mirovik.vku.data.AppLog;

class ClearCacheClickListener implements View.OnClickListener {
	
	final VkuSetting setting;
	ClearCacheClickListener(VkuSetting setting) {
		this.setting = setting;
	}
	@Override
	public void onClick(View view) {
		AppLog.debug(VkuSetting.TAG, "clear cache here");
		new AlertDialog.Builder(setting.context)
		.setMessage(R.string.dlg_cleanup).setPositiveButton(R.string.lb_confirm, new ConfirmClickListener(this))
		.setNegativeButton(R.string.lb_cancel, new CancelClickListener(this)).show();
	}

}
