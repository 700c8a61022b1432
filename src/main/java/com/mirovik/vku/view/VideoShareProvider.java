/*
 * Supplies the request and the saved state for sharing the current video, reading it through the
 * share listener's owner at each call.
 */
package com.mirovik.vku.view;

import android.os.Bundle;

import com.mirovik.vku.api.BaseRequest;
import com.mirovik.vku.api.ShareVideoRequest;
import com.mirovik.vku.data.SessionStore;
import com.mirovik.vku.data.UserManager;

//提供分享信息
class VideoShareProvider implements SessionStore
{
    final ShareClickListener owner;

    VideoShareProvider(final ShareClickListener owner)
    {
        this.owner = owner;
    }

    @Override
    public BaseRequest getState(int shareId)
    {
        // Builds a ShareVideoRequest from the signed-in user id, the owner's video vid and the
        // given shareId.
        ShareVideoRequest shareReq = new ShareVideoRequest();
        shareReq.userId = UserManager.getUserId();
        shareReq.videoId = owner.owner.video.vid;
        shareReq.shareId = shareId;
        return shareReq;
    }

    @Override
    public void saveState(int shareId, Bundle bundle)
    {
        // Writes a fixed share type of "video" plus uid, sid, vid and category into the caller's
        // bundle.
        bundle.putString("share", "video");
        bundle.putString("uid", UserManager.getUserId());
        bundle.putInt("sid", shareId);
        bundle.putString("vid", owner.owner.video.vid);
        bundle.putString("category", owner.owner.category);
    }
}
