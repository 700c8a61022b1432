/*
 * Switches AddFriends to its maybeTab on click: the current tab is reset to normal, then maybeTab
 * is selected.
 */
package com.mirovik.video;

import android.view.View;

class ListTabClickListener implements android.view.View.OnClickListener
{
    ListTabClickListener(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onClick(View view)
    {
        // Clicking the tab already shown does nothing, so it is not reset and reselected.
        if (friends.currentTab != friends.maybeTab)
        {
            friends.setTabNormal(friends.currentTab);
            friends.selectTab(friends.maybeTab);
        }
    }

    final AddFriends friends;
}
