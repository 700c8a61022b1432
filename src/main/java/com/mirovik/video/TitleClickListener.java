package com.mirovik.video;

import android.view.View;

/**
 * Title field of the publish screen: a tap only focuses the field, which the view does itself.
 */
class TitleClickListener implements View.OnClickListener {
	final VideoPublish publish;

	TitleClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
	}
}
