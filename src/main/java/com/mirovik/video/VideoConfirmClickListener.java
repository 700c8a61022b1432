/*
 * Works like the report confirm listener but uses sid 5. It builds an unbind request for the
 * current user and executes it, with a VideoConfirmCallback wrapping this listener receiving the
 * result.
 */
package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UnbindSnsRequest;

//点击确认取消关联sns账号
class VideoConfirmClickListener implements DialogInterface.OnClickListener {
    final VideoOwner owner;

    VideoConfirmClickListener(VideoOwner o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UnbindSnsRequest mUnbindSnsRequest = new UnbindSnsRequest();
        mUnbindSnsRequest.uid = UserManager.getUserId();
        mUnbindSnsRequest.sid = 5;
        TransactionManager.getInstance().execute2(mUnbindSnsRequest,
                new VideoConfirmCallback(this));
    }
}
