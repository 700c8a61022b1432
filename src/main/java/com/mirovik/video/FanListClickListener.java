/*
 * Click handler for a SpaceShow view: each click logs, then calls switchTab with the current
 * tabType and tab 2.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class FanListClickListener implements View.OnClickListener 
{
	final SpaceShow space;
	FanListClickListener( SpaceShow show )
	{
		this.space = show;
	}
	
	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show fan list" );
		space.switchTab( space.tabType, 2 );	
	}
}
