package com.mirovik.video;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Share button of the publish screen: a checklist of the networks, in the order of the share
 * dialog (ids 1, 3, 2, 5), checked where the video is already to be shared.
 */
class ShareClickListener implements View.OnClickListener {
	static final int[] SNS_IDS = { 1, 3, 2, 5 };
	final VideoPublish publish;

	ShareClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		Context context = publish.context;
		String[] names = { context.getString(R.string.share_sina_weibo),
				context.getString(R.string.share_tencent_weibo),
				context.getString(R.string.share_renren), context.getString(R.string.share_163) };
		boolean[] checked = new boolean[SNS_IDS.length];
		for (int i = 0; i < SNS_IDS.length; i++) {
			checked[i] = publish.hasShare(SNS_IDS[i]);
		}
		new AlertDialog.Builder(context).setTitle(R.string.dlg_title_share)
				.setMultiChoiceItems(names, checked, new ShareChoiceListener(publish))
				.setPositiveButton(R.string.lb_confirm, null).show();
	}
}
