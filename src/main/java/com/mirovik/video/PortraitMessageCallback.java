/*
 * Wraps a new-message count in code 11 on SpaceShow's uiHandler, where SpaceHandler passes it to
 * updateNewMsgIcons.
 */
package com.mirovik.video;

import android.os.Message;

import com.mirovik.vku.api.NewMsgCount;
import com.mirovik.vku.api.ResultCallback;

class PortraitMessageCallback implements ResultCallback
{
	final SpaceShow space;
	PortraitMessageCallback( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onResult( NewMsgCount umsg )
	{
		Message msg = space.uiHandler.obtainMessage( 11, umsg );
		space.uiHandler.sendMessage( msg );
	}

}
