/*
 * Supplies share state for a stream menu label. getState builds a ShareLabelRequest, and saveState
 * writes the same user, share, label and type values into a Bundle under short keys.
 */
package com.mirovik.vku.view;

import android.os.Bundle;

import com.mirovik.vku.api.BaseRequest;
import com.mirovik.vku.api.ShareLabelRequest;
import com.mirovik.vku.data.SessionStore;
import com.mirovik.vku.data.UserManager;

class ShareDataProvider implements SessionStore {
  final StreamMenuShareClickListener owner;

  ShareDataProvider(StreamMenuShareClickListener owner) {
    this.owner = owner;
  }

  @Override
  public BaseRequest getState(int shareID) {
    ShareLabelRequest request = new ShareLabelRequest();
    request.userId = UserManager.getUserId();
    request.shareId = shareID;
    request.labelId = owner.menu.tag;
    request.type = owner.menu.type;
    return request;
  }

  @Override
  public void saveState(int shareID, Bundle bundle) {
    bundle.putString("share", "label");
    bundle.putString("uid", UserManager.getUserId());
    bundle.putInt("sid", shareID);
    bundle.putString("lid", owner.menu.tag);// label id
    bundle.putString("type", owner.menu.type);
    // The vid key is written with a null value rather than left out.
    bundle.putString("vid", null);
  }
}
