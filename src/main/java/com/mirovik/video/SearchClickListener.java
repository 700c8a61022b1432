/*
 * On each click of the attached view, logs a search start under the AddFriends tag and runs
 * AddFriends.doSearch.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SearchClickListener implements android.view.View.OnClickListener
{
    SearchClickListener(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onClick(View view)
    {
        AppLog.debug("AddFriends", "start search");
        friends.doSearch();
    }

    final AddFriends friends;
}
