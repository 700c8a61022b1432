/*
 * Pull-to-refresh handler for AddFriends that reloads recommended users for the current tab,
 * passing the number of users already held.
 */
package com.mirovik.video;

import com.mirovik.vku.view.OnRefreshListener;

class AddFriendsRefreshListener implements OnRefreshListener {
    final AddFriends addFriends;

    AddFriendsRefreshListener(AddFriends addFriends) {
        this.addFriends = addFriends;
    }

    @Override
    public void onRefresh() {
        // The tab's tag must be a String, or the cast throws.
        String str = (String) this.addFriends.currentTab.getTag();
        int size = this.addFriends.recommendUsers.size();
        this.addFriends.loadRecommendUsers(str, size);
    }
}
