package com.mirovik.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.mirovik.vku.data.UserManager;

/**
 * Settings row of SNS 1 (Sina Weibo): binds it through BindSNS when it is unbound, else asks
 * whether to unbind it.
 */
class BindDialog implements View.OnClickListener {
	final VkuSetting setting;

	BindDialog(VkuSetting vkuSetting) {
		setting = vkuSetting;
	}

	@Override
	public void onClick(View v) {
		if (UserManager.getSnsInfo(setting.context, 1) != null) {
			new AlertDialog.Builder(setting.context).setMessage(R.string.dlg_unbind_sns)
					.setPositiveButton(R.string.lb_confirm, new ConfirmBindListener(this))
					.setNegativeButton(R.string.lb_cancel, new CancelBindListener(this)).show();
		} else {
			setting.startActivityForResult(new Intent(setting, BindSNS.class).putExtra("which", 1), 1);
		}
	}
}
