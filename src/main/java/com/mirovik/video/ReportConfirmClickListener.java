/*
 * On confirm, builds an unbind request for the current user id with sid 3 and runs it through the
 * transaction manager. The outcome goes to a PublishResponseListener built around this listener.
 */
package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UnbindSnsRequest;

//点击确认取消关联sns账号
class ReportConfirmClickListener implements DialogInterface.OnClickListener {
    final ReportOwner owner;

    ReportConfirmClickListener(ReportOwner o) {
        owner = o;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UnbindSnsRequest request = new UnbindSnsRequest();
        request.uid = UserManager.getUserId();
        request.sid = 3;
        TransactionManager.getInstance().execute2(request, new PublishResponseListener(this));
    }
}
