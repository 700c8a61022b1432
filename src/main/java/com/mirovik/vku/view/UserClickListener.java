/*
 * Click handler for rows of a UserPreviewAdapter. The clicked view's tag gives the row position,
 * and the profile at that position opens SpaceShow with its uid and the adapter's filterKey as
 * "backto". Null data, a position past the end or a null profile do nothing.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;

import com.mirovik.video.SpaceShow;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;

class UserClickListener implements View.OnClickListener {

    final UserPreviewAdapter adapter;

    UserClickListener(UserPreviewAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, since it is unboxed directly.
        int pos = (Integer)v.getTag();
        AppLog.debug("UserListAdapter", "onClick:" + pos);
            if (adapter.data != null){
                if (pos < adapter.data.size()){
                    UserProfile profile = (UserProfile) adapter.data.get(pos);
                    if (profile != null){
                        Intent intent = new Intent(adapter.context, SpaceShow.class);
                        intent.putExtra("uid", profile.uid);
                        intent.putExtra("backto", adapter.filterKey);
                        adapter.context.startActivity(intent);
                    }
                }
            }
    }
}
