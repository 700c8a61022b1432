/*
 * Click handler for a SpaceShow view: each click logs, then calls switchTab keeping the current
 * tabType and choosing tab 3.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class FavorVideoClickListener implements View.OnClickListener 
{
	final SpaceShow space;
	FavorVideoClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show favor video list" );
		space.switchTab( space.tabType, 3 );
	}
}
