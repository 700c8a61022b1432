/*
 * Finishes the AtFriends activity on click, without calling returnSelectedFriends.
 */
package com.mirovik.video;

import android.view.View;

class CloseAtFriendsListener implements android.view.View.OnClickListener {
    final AtFriends friends;

    CloseAtFriendsListener(AtFriends atfriends) {
        friends = atfriends;
    }

    @Override
    public void onClick(View v) {
        friends.finish();
    }
}
