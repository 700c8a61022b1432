package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class FollowNumClickListener implements View.OnClickListener
{
	final SpaceShow space;
	FollowNumClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show follow list" );
		// List type 1 is the follow list of this space's user.
		space.switchTab( space.tabType, 1 );
	}
}
