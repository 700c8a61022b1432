/*
 * Turns the message codes posted by the SpaceShow callbacks into calls on SpaceShow, on the thread
 * of the looper this Handler was built on. Callbacks carry results in obj or in arg1 and arg2, and
 * each code selects one method. For example, code 2 from both video callbacks reaches addVideos,
 * and code 13 from failed requests reaches onNetworkError with the error in arg1. Codes without a
 * case are ignored.
 */
package com.mirovik.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.CommentsResponseBase;
import com.mirovik.vku.api.NewMsgCount;
import com.mirovik.vku.api.UserInfoResponse;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.view.PreviewData;

class SpaceHandler extends Handler
{
	final SpaceShow space;
	SpaceHandler( SpaceShow space )
	{
		this.space = space;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch( msg.what )
		{
		// Codes 0 and 9 both carry a UserInfoResponse; a null response or profile passes null to
		// onUserDetail.
		case 0:
		case 9:
			UserInfoResponse rsp = (UserInfoResponse) msg.obj;
			UserProfile user = rsp == null? null : rsp.userInfo;
			space.onUserDetail( user );
			break;
		case 1:
			space.updatePortrait( (Bitmap) msg.obj );
			break;
		case 2:
			space.addVideos( (VideoProperty[])msg.obj );
			break;
		case 3:
			// Code 3 needs a non-null PreviewData in obj, because its title and thumbnail are read
			// directly.
			PreviewData preData = (PreviewData) msg.obj;
			space.updateVideoImage( preData.title, preData.thumbnail );
			break;
		case 4:
			UserProfile[] users = (UserProfile[]) msg.obj;
			space.addUsers( users );
			break;
		case 5:
			// Reuses the preData variable declared in case 3, so code 5 also needs a non-null
			// PreviewData.
			preData = (PreviewData) msg.obj;
			space.updateUserBitmap( preData.title, preData.thumbnail );
			break;
		case 6:
			// arg1 is the action, 1 or 0, chosen by SpaceShowFollowClickListener, which always
			// sets arg2 to 1.
			space.onFollowResult( msg.arg1, msg.arg2 );
			break;
		case 7:
			space.reloadUserDetail();
			break;
		case 8:
			space.updateGridImages();
			break;
		case 10:
			// Code 10 comes from the follow button when no qualifying user is logged in.
			Intent intent = new Intent(space.context, VkuLogin.class);
			space.startActivity( intent );
			break;
		case 11:
			NewMsgCount umsg = (NewMsgCount) msg.obj;
			space.updateNewMsgIcons( umsg );
			break;
		case 12:
			space.onCommentsLoaded( (CommentsResponseBase) msg.obj );
			break;
		case 13:
			space.onNetworkError( msg.arg1 );
			break;
		}
	}
}
