/*
 * Opens the Messages screen for the profile shown in SpaceShow. It passes the private-message
 * title, the nickname as the back label, and the profile's uid and domain as extras.
 */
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
		// Nothing happens until a profile has loaded, and nothing happens unless its relation
		// value is exactly 2.
		if ((this.show.userProfile == null) || (this.show.userProfile.relation != 2)) {
			return;
		}

		Intent intent = new Intent(this.show.context, Messages.class);
		intent.putExtra("title", this.show.getString(R.string.lb_private_message));
		intent.putExtra("backto", this.show.userProfile.nickname);
		intent.putExtra("uid", this.show.userProfile.uid);
		intent.putExtra("udomain", this.show.userProfile.domain);
		this.show.startActivity(intent);
	}
}
