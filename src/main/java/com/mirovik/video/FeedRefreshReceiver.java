/*
 * Receives item update broadcasts and passes their type, id and result to FeedShow's feed list,
 * but only once that list exists.
 */
package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovik.vku.data.AppLog;

class FeedRefreshReceiver extends BroadcastReceiver
{

    FeedRefreshReceiver(FeedShow feedshow)
    {
        feed = feedshow;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getStringExtra("base_id");
        // A missing base_result extra arrives as -1 and is still passed on, unlike in
        // RelationReceiver.
        int i = intent.getIntExtra("base_result", -1);
        String s1 = intent.getStringExtra("base_type");
        if (feed.feedList != null)
        {
            AppLog.debug("FeedShow", (new StringBuilder()).append("refreshListView:").append(s1).toString());
            feed.feedList.updateItemFlag(s1, s, i);
        }
    }

    final FeedShow feed;
}
