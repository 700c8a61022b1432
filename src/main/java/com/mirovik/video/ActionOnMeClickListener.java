/*
 * Click handler for a SpaceShow view: each click logs, then calls switchTab with the screen's
 * current tabType and tab 7.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class ActionOnMeClickListener implements View.OnClickListener 
{
	final SpaceShow space;
	ActionOnMeClickListener( SpaceShow show )
	{
		this.space = show;
	}
	
	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show action on me" );
		space.switchTab( space.tabType, 7 );
	}
}
