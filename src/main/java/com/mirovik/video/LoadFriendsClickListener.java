/*
 * Hands the checked friends back through AtFriends.returnSelectedFriends when its view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class LoadFriendsClickListener implements android.view.View.OnClickListener {
    final AtFriends friends;

    LoadFriendsClickListener(AtFriends atfriends) {
        friends = atfriends;
    }

    @Override
    public void onClick(View v) {
        friends.returnSelectedFriends();
    }
}
