package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class VideoNumClickListener implements View.OnClickListener
{
	final SpaceShow space;
	VideoNumClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show video list" );
		// List type 0 is the video list of this space's user.
		space.switchTab( space.tabType, 0 );
	}
}
