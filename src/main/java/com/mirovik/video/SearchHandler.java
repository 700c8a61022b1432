package com.mirovik.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.PreviewData;

/**
 * Applies search results, images and follow replies on the UI thread. Messages 4 (follow button,
 * state in arg1 and uid in obj) and 6 (portrait, obj the UserProfile) come from the user list.
 */
class SearchHandler extends Handler {
    final Search search;

    SearchHandler(Search search) {
        this.search = search;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            search.showUserResults((UserProfile[]) msg.obj);
            break;
        case 2:
            search.showVideoResults((VideoProperty[]) msg.obj);
            break;
        case 3:
            search.updateUserPortrait(((PreviewData) msg.obj).title, ((PreviewData) msg.obj).thumbnail);
            break;
        case 4:
            UserManager.sendAction(msg.arg1, (String) msg.obj, search.resultCallback);
            break;
        case 5:
            search.updateVideoPoster(((PreviewData) msg.obj).title, ((PreviewData) msg.obj).thumbnail);
            break;
        case 6:
            Intent intent = new Intent(search, SpaceShow.class);
            intent.putExtra("uid", ((UserProfile) msg.obj).uid);
            intent.putExtra("backto", search.getString(R.string.lb_search));
            search.startActivity(intent);
            break;
        case 7:
            search.showNetworkError(msg.arg1);
            break;
        case 8:
            search.onFollowResult(msg.arg1, msg.arg2, (String) msg.obj);
            break;
        }
    }
}
