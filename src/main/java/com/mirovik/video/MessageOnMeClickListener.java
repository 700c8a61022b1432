/*
 * Click handler for a SpaceShow view: each click logs, then calls switchTab keeping the current
 * tabType and choosing tab 5.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class MessageOnMeClickListener implements View.OnClickListener 
{
	final SpaceShow space;
	MessageOnMeClickListener( SpaceShow show )
	{
		this.space = show;
	}
	
	@Override
	public void onClick( View v ) 
	{
		AppLog.debug( "SpaceShow", "show message on me" );
		space.switchTab( space.tabType, 5 );
	}
}
