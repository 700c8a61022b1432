package com.mirovik.video;

import android.view.View;

/**
 * Opens the portrait source dialog; only the owner's space has a portrait editor.
 */
class PortraitEditClickListener implements View.OnClickListener
{
	final SpaceShow space;
	PortraitEditClickListener( SpaceShow show )
	{
		this.space = show;
	}

	@Override
	public void onClick( View v ) {
		if ( space.portraitUploader != null )
			space.portraitUploader.show();
	}
}
