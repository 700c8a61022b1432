/*
 * Switches AddFriends to its hotTab on click, first resetting the current tab to normal; clicking
 * the tab already shown does nothing.
 */
package com.mirovik.video;

import android.view.View;

class TabClickListener implements android.view.View.OnClickListener
{
    TabClickListener(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onClick(View view)
    {
        if (friends.currentTab != friends.hotTab)
        {
            friends.setTabNormal(friends.currentTab);
            friends.selectTab(friends.hotTab);
        }
    }

    final AddFriends friends;
}
