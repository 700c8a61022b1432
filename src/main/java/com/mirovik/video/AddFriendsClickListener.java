/*
 * Click handler that starts the AddFriends activity, building the intent from the SpaceShow
 * screen's context field and launching it from that screen.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

class AddFriendsClickListener implements View.OnClickListener
{
	final SpaceShow space;
	AddFriendsClickListener( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void onClick( View v ) 
	{
		Intent intent = new Intent(space.context, AddFriends.class );
		space.startActivity(intent);
	}
	
}
