/*
 * Finishes the AddFriends activity it holds whenever the attached view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener
{
    BackClickListener(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onClick(View view)
    {
        friends.finish();
    }

    final AddFriends friends;
}
