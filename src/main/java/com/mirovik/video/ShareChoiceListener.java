package com.mirovik.video;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirovik.vku.data.UserManager;

/**
 * A network checked or unchecked in the publish screen's share list. A network with no bound
 * account opens BindSNS for it; publishing drops it if it is still unbound then.
 */
class ShareChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final VideoPublish publish;

	ShareChoiceListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		int sns = ShareClickListener.SNS_IDS[which];
		if (!isChecked) {
			publish.removeShare(sns);
			return;
		}
		publish.addShare(sns);
		if (UserManager.getSnsInfo(publish.context, sns) == null) {
			Intent intent = new Intent(publish.context, BindSNS.class);
			intent.putExtra("which", sns);
			publish.startActivity(intent);
		}
	}
}
