/*
 * Applies settings-screen results on the handler's thread, choosing the action by message code.
 * Code 1 is a profile update, 2 refreshes an oauth item from arg1 and arg2, 3 reports a cleaned
 * cache, and 4 and 5 close the screen. Unknown codes are ignored.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class VkuSettingHandler extends Handler {
	final VkuSetting setting;

	VkuSettingHandler(VkuSetting vkusetting) {
		this.setting = vkusetting;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 2:
			this.setting.updateOauthItem(message.arg1, message.arg2);
			return;

		case 4:
			this.setting.finish();
			return;

		case 5:
			// Code 5 shows the logout error toast before finishing.
			Toast.makeText(this.setting.getApplicationContext(),
					R.string.error_logout, Toast.LENGTH_SHORT).show();
			this.setting.finish();
			break;

		case 1:
			// An arg1 of 0 means success: the user is saved before the screen closes. Any other
			// value shows an error and leaves the screen open.
			if (message.arg1 == 0) {
				AppLog.debug(VkuSetting.TAG, "update succ");
				UserManager.saveUser(this.setting.context, this.setting.userInfo);
				this.setting.finish();
				Toast.makeText(this.setting.context, R.string.succ_update_info, Toast.LENGTH_SHORT)
						.show();
			} else {
				AppLog.debug(VkuSetting.TAG, "update fail");
				Toast.makeText(this.setting.context, R.string.error_update_info,
						Toast.LENGTH_SHORT).show();
			}

			break;

		case 3:
			Toast.makeText(this.setting.context, R.string.succ_clean_cache, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
