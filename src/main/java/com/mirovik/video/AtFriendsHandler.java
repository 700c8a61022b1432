/*
 * Handles the results of loading the friend list for the AtFriends screen. Message 1 starts a
 * fresh list, 0 appends a page and 2 reports a network failure. All three end the pull-to-refresh
 * state of friendsListView, and any progress dialog still showing is dismissed first.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.vku.api.AtUser;
import com.mirovik.vku.api.ItemListResponse;

import java.util.HashSet;

class AtFriendsHandler extends Handler {
    final AtFriends friends;

    AtFriendsHandler(AtFriends atfriends) {
        friends = atfriends;
    }

    @Override
    public void handleMessage(Message msg) {
        if (friends.progressDialog.isShowing())
            friends.progressDialog.dismiss();
        // The friends checked so far, by uid, so that they stay checked in a new page's adapter.
        HashSet checkedIds = new HashSet();
        // The loop reads the previous page's adapter, so it finds nothing on the first load while
        // mAdapter is null.
        for (int i = 0; friends.mAdapter != null && i < friends.mAdapter.getCount(); i++)
            if (friends.mAdapter.isChecked(i))
                checkedIds.add(friends.mAdapter.getId(i));
        switch (msg.what) {
        // Code 1 drops the friends already held, so the response replaces them instead of being
        // appended.
        case 1:
            friends.friends.clear();
            // fall through

        case 0:
            ItemListResponse rsp = (ItemListResponse) msg.obj;
            // An empty page adds nothing; the no_at text appears only when no friend is held at
            // all, and loading is set to true.
            if (rsp.items.length == 0) {
                if (friends.friends.size() == 0)
                    friends.emptyText.setText(R.string.no_at);
                friends.loading = true;
                friends.friendsListView.onRefreshComplete();
            } else {
                for (int i = 0; i < rsp.items.length; i++)
                    friends.friends.add(rsp.items[i]);

                // A new adapter is built per page, with the checked friends carried over. Scroll y
                // is read before setAdapter and passed to the click listener.
                friends.mAdapter = new AtFriendsAdapter(friends, friends.friends);
                for (int i = 0; i < friends.friends.size(); i++)
                    friends.mAdapter.setChecked(i, checkedIds.contains(((AtUser) friends.friends.get(i)).uid));
                int pos = friends.listView.getScrollY();
                friends.listView.setAdapter(friends.mAdapter);
                friends.listView.setOnItemClickListener(new ItemCheckClickListener(this, pos));
                friends.friendsListView.onRefreshComplete();
            }
            break;

        // Error path: the current list stays as it is and a short network error toast is shown.
        case 2:
            friends.friendsListView.onRefreshComplete();
            if (friends.progressDialog.isShowing())
                friends.progressDialog.dismiss();
            String text = friends.getString(R.string.error_network);
            Toast toast = Toast.makeText(friends, text, Toast.LENGTH_SHORT);
            toast.show();
            break;
        }
    }
}
