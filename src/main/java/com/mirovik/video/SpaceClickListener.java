/*
 * Switches the home screen to root screen 2 on click, only when checkNetwork(2) returns true.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SpaceClickListener implements View.OnClickListener {
    final VkuHome home;

    SpaceClickListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("VkuHome", "mBtnSpace clicked!");
        if (home.checkNetwork(2)) {
            home.setRootScreenIndex2(2);
        }
    }
}
