package com.mirovik.video;

import com.mirovik.vku.api.GetLetterRequest;
import com.mirovik.vku.api.NewMsgCount;
import com.mirovik.vku.api.ResultCallback;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.LocationInfo;
import com.mirovik.vku.data.UserManager;

/**
 * On new letters, fetches those after the last one shown into the conversation.
 */
class MessageObserver implements ResultCallback {
    final Messages messages;

    MessageObserver(Messages messages) {
        this.messages = messages;
    }

    @Override
    public void onResult(NewMsgCount count) {
        if (count == null || count.getLetterNum() <= 0)
            return;
        GetLetterRequest req = new GetLetterRequest();
        req.cuid = UserManager.getUserId();
        req.uid = messages.userId;
        req.count = 10;
        int last = messages.messageAdapter.getCount() - 1;
        if (last >= 0)
            req.minId = ((LocationInfo) messages.messageAdapter.getItem(last)).district;
        TransactionManager.getInstance().execute2(req, new NewMessagesCallback(this));
    }
}
