/*
 * Chooses the startup path for VkuActivity. A first launch stores wifi_only as true and shows the
 * introduction; otherwise storage and user setup start.
 */
package com.mirovik.video;

import com.mirovik.vku.data.AppLog;

class StartupRunnable implements Runnable
{
    StartupRunnable(VkuActivity vkuactivity)
    {
        activity = vkuactivity;
    }

    @Override
    public void run()
    {
        if (activity.firstLaunch)
        {
            // commit writes the preference synchronously, before the introduction is shown.
            activity.getSharedPreferences("local_config", 0).edit().putBoolean("wifi_only", true).commit();
            activity.showIntroduction();
            return;
        } else
        {
            AppLog.debug("VkuActivity", "Vku init task");
            activity.initStorageAndUser();
            return;
        }
    }

    final VkuActivity activity;
}
