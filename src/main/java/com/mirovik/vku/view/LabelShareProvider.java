/*
 * Supplies the data for sharing a label. getState builds a ShareLabelRequest and saveState writes
 * the same fields into a Bundle. Both take the current user id from UserManager and the label id
 * and type from the view reached through owner.owner. The int argument becomes shareId in the
 * request and "sid" in the bundle.
 */
package com.mirovik.vku.view;

import android.os.Bundle;

import com.mirovik.vku.api.BaseRequest;
import com.mirovik.vku.api.ShareLabelRequest;
import com.mirovik.vku.data.SessionStore;
import com.mirovik.vku.data.UserManager;

class LabelShareProvider implements SessionStore {
    final ShowLoginDialogClickListener owner;

    LabelShareProvider(ShowLoginDialogClickListener showlogindialogclicklistener) {
        owner = showlogindialogclicklistener;
    }

    @Override
    public BaseRequest getState(int sessionId) {
        ShareLabelRequest request = new ShareLabelRequest();
        request.userId = UserManager.getUserId();
        request.shareId = sessionId;
        request.labelId = owner.owner.lid;
        request.type = owner.owner.type;
        return request;
    }

    @Override
    public void saveState(int token, Bundle bundle) {
        bundle.putString("share", "label");
        bundle.putString("uid", UserManager.getUserId());
        bundle.putInt("sid", token);
        bundle.putString("lid", owner.owner.lid);
        bundle.putString("type", owner.owner.type);
        // A label share has no video id, so "vid" is written with a null value.
        bundle.putString("vid", null);
    }
}
