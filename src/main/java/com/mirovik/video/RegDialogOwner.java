package com.mirovik.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.mirovik.vku.data.UserManager;

/**
 * Settings row of SNS 2 (Renren): binds it through BindSNS when it is unbound, else asks
 * whether to unbind it.
 */
class RegDialogOwner implements View.OnClickListener {
	final VkuSetting setting;

	RegDialogOwner(VkuSetting vkuSetting) {
		setting = vkuSetting;
	}

	@Override
	public void onClick(View v) {
		if (UserManager.getSnsInfo(setting.context, 2) != null) {
			new AlertDialog.Builder(setting.context).setMessage(R.string.dlg_unbind_sns)
					.setPositiveButton(R.string.lb_confirm, new ReplyConfirmClickListener(this))
					.setNegativeButton(R.string.lb_cancel, new ReplyCancelClickListener(this)).show();
		} else {
			setting.startActivityForResult(new Intent(setting, BindSNS.class).putExtra("which", 2), 1);
		}
	}
}
