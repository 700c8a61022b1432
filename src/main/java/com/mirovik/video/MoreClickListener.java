package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class MoreClickListener implements View.OnClickListener {
    final VkuHome home;

    MoreClickListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("VkuHome", "mBtnMore clicked!");
        // Switches to root screen 3 without a network check.
        home.setRootScreenIndex2(3);
    }
}
