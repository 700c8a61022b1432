/*
 * Switches AddFriends to its nearbyTab on click, first resetting the current tab to normal;
 * clicking the tab already shown does nothing.
 */
package com.mirovik.video;

import android.view.View;

class SortTabClickListener implements android.view.View.OnClickListener
{
    SortTabClickListener(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onClick(View view)
    {
        if (friends.currentTab != friends.nearbyTab)
        {
            friends.setTabNormal(friends.currentTab);
            friends.selectTab(friends.nearbyTab);
        }
    }

    final AddFriends friends;
}
