/*
 * Follow button handler for SpaceShow. It flips the relation on the profile tagged to rightTitle
 * and changes the button text at once. It then sends the action with followResultCallback and
 * posts code 6 before any server answer.
 */
package com.mirovik.video;

import android.os.Message;
import android.view.View;

import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.DataConstants;
import com.mirovik.vku.data.UserManager;

class SpaceShowFollowClickListener implements android.view.View.OnClickListener 
{
	final SpaceShow space;
	SpaceShowFollowClickListener( SpaceShow show ) {
		this.space = show;
	}
	
	@Override
	public void onClick( View v ) 
	{
		String currentUserId = UserManager.getUserId();
		// Proceeds when a user id is set and the viewer is not on their own space, unless isPaike
		// is true; otherwise code 10 opens login.
		if ( currentUserId != DataConstants.EMPTY && !( currentUserId.equals( space.uid ) && !UserManager.isPaike() ) )
		{
			Message msg = null;
			int action;
			UserProfile followUser = (UserProfile) space.rightTitle.getTag();
			if ( followUser != null )
			{
				String followUId = followUser.uid;
				// Relations 0 and 1 become 2 and 3 with action 1. Any other value drops by 2 with
				// action 0; for example, 3 becomes 1.
				if ( followUser.relation == 0 || followUser.relation == 1 )
				{
					followUser.relation += 2;
					space.rightTitle.setText( space.getString(R.string.lb_remove_follow) );
					action = 1;
				}
				else
				{
					followUser.relation -= 2;
					action = 0;
					space.rightTitle.setText( space.getString(R.string.lb_add_follow) );
				}
				
				UserManager.sendAction( action, followUId, space.followResultCallback );
				msg = Message.obtain();
				msg.what = 6;
				msg.arg1 = action;
				msg.arg2 = 1;
				space.uiHandler.sendMessage( msg );
				// analytics may be null, and tracking is skipped then.
				if ( space.analytics != null )
				{
					space.analytics.trackFollow( "p_space", String.valueOf(followUId), action );
				}
			}
		}
		else
		{
			space.uiHandler.sendEmptyMessage( 10 );
		}
	}
}
