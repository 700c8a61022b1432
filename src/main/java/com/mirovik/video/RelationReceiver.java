package com.mirovik.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirovik.vku.data.AppLog;

/**
 * Listens for action_relation broadcasts and forwards the user id and relation result to
 * AddFriends.updateRelation.
 */
class RelationReceiver extends BroadcastReceiver
{
    RelationReceiver(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("action_relation"))
        {
            String s = intent.getStringExtra("base_id");
            int i = intent.getIntExtra("base_result", -1);
            // A broadcast with no id is ignored, and so is one whose result is missing or equal to
            // -1, because -1 is the extra's default.
            if (s != null && i != -1)
            {
                AppLog.debug("AddFriends", (new StringBuilder()).append("onReceive(id|action):").append(s).append(" | ").append(i).toString());
                friends.updateRelation(s, i);
            }
        }
    }

    final AddFriends friends;
}
