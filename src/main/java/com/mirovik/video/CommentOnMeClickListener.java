/*
 * Click handler for a SpaceShow view: each click logs, then calls switchTab keeping the current
 * tabType and choosing tab 4.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class CommentOnMeClickListener implements View.OnClickListener 
{
	final SpaceShow space;
	CommentOnMeClickListener( SpaceShow show )
	{
		this.space = show;
	}
	
	@Override
	public void onClick( View v ) {
		AppLog.debug( "SpaceShow", "show comment on me" );
		space.switchTab( space.tabType, 4 );
	}
}
