package com.mirovik.video;

import android.content.Intent;
import android.view.View;

class SpaceShowPrivateMessageClickListener implements View.OnClickListener {
	final SpaceShow show;

	SpaceShowPrivateMessageClickListener(SpaceShow show) {
		this.show = show;
	}

	@Override
	public void onClick(View view) {
		// A set clickListener replaces the default action entirely.
		if (this.show.clickListener != null) {
			this.show.clickListener.handleClick();
		} else {
			// Messages open only for a known user whose relation is 2. Otherwise the click does
			// nothing.
			if ((this.show.user == null) || (this.show.user.relation != 2)) {
				return;
			}

			Intent intent = new Intent(this.show.context, Messages.class);
			intent.putExtra("title", this.show.getString(R.string.lb_private_message));
			intent.putExtra("backto", this.show.user.nickname);
			intent.putExtra("uid", this.show.user.uid);
			intent.putExtra("udomain", this.show.user.domain);
			this.show.startActivity(intent);
		}
	}
}
