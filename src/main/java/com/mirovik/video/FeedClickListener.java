/*
 * Switches the home screen to root screen 1 on click, only when checkNetwork(1) returns true.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class FeedClickListener implements View.OnClickListener {
    final VkuHome home;

    FeedClickListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("VkuHome", "mBtnFeed clicked!");
        if (home.checkNetwork(1)) {
            home.setRootScreenIndex2(1);
        }
    }
}
