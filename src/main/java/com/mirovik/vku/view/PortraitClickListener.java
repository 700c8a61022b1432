/*
 * Turns a click on a portrait into message 6 carrying the matching UserProfile, sent on the
 * adapter's handler.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.view.View;

import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;

class PortraitClickListener implements View.OnClickListener
{
    final RecommendUserAdapter adapter;

    PortraitClickListener(final RecommendUserAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        AppLog.debug("RecommendUserListAdapter", "click portrait:" + (Integer) v.getTag());
        // The view's tag must hold the Integer row position. A click is dropped when the list is
        // null or the position is at or past its end.
        int tag = (Integer) v.getTag();
        if (adapter.items != null && tag < adapter.items.size())
        {
            UserProfile item = (UserProfile) adapter.items.get(tag);

            Message m = Message.obtain();
            m.what = 6;
            m.obj = item;
            adapter.handler.sendMessage(m);
        }
    }
}
