/*
 * Opens the VideoShot camera screen on click and, when a tracker exists, records the entry under
 * the tag of the current root screen with the value p_camera.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

import com.mirovik.vku.data.AppLog;

class CameraClickListener implements View.OnClickListener {
    final VkuHome home;

    CameraClickListener(VkuHome vkuhome) {
        home = vkuhome;
    }

    @Override
    public void onClick(View v) {
        try {
            AppLog.debug("VkuHome", "mBtnCamera clicked");
            Intent intent = new Intent(home.context, VideoShot.class);
            home.startActivity(intent);
            if (home.tracker != null) {
                String key = home.screenTag(home.rootScreenIndex);
                String value = "p_camera";
                home.tracker.trackDiginto(null, key, value);
            }
        } catch (Exception e) {
            // Any exception from starting the activity or from tracking is printed and swallowed,
            // so the click cannot crash the home screen.
            e.printStackTrace();
        }
    }
}
