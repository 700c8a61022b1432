package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SpaceShowEditClickListener implements View.OnClickListener 
{
	final SpaceShow space;
	SpaceShowEditClickListener( SpaceShow show )
	{
		this.space = show;
	}
	
	@Override
	public void onClick( View v )
	{
		AppLog.debug( "SpaceShow", "go edit" );
		// Delegates to toggleEditMode; the clicked view is not used.
		space.toggleEditMode();		
	}

}
