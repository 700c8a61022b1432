/*
 * Runs on the thread that created it and turns numbered messages from background work into calls
 * on the AddFriends screen. The calls cover recommended users, avatar previews, follow actions and
 * results, opening a user's space, and errors. Each branch reads its payload from obj, arg1 and
 * arg2 in the form its target call takes.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.view.PreviewData;

class AddFriendsHandler extends Handler {
	
	final AddFriends addFriends;
	
	AddFriendsHandler(AddFriends addFriends) {
		super();
		this.addFriends = addFriends;
	}

    @Override 
    public void handleMessage(Message msg) { 
        switch (msg.what) {
        case 1:
            // A page asked for by a tab that is no longer selected is dropped.
            if (addFriends.currentTab.getTag().equals(msg.getData().getString("type")))
                addFriends.onRecommendUsersLoaded((UserProfile[])msg.obj);
            break;
        case 3:
            PreviewData pd = (PreviewData) msg.obj;
            addFriends.updateAvatar(pd.title, pd.thumbnail);
            break;
        case 4:
            // Sends action arg1 for the user string in obj, then reports it to the screen with
            // outcome 1 straight away, before friendCallback hears back.
            UserManager.sendAction(msg.arg1, (String)msg.obj, addFriends.friendCallback);
            addFriends.onFollowResult(msg.arg1, 1, (String)msg.obj);
            break;
        case 5:
            addFriends.onFollowResult(msg.arg1, msg.arg2, (String)msg.obj);
            break;
        case 6:
            addFriends.openSpace((UserProfile)msg.obj);
            break;
        case 7:
            addFriends.onError(msg.arg1);
            break;
        }
    }
}
