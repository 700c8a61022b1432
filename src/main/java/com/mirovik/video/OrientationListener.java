/*
 * Tracks the device angle for VideoShot while it is not recording, storing the angle and showing
 * or hiding the capture tip.
 */
package com.mirovik.video;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.View;

class OrientationListener extends OrientationEventListener
{
    public OrientationListener(VideoShot videoshot, Context context)
    {
        super(context);
        shot = videoshot;
    }

    @Override
    public void onOrientationChanged(int i)
    {
        // While recording, the angle is neither stored nor used, so the tip keeps its current
        // state.
        if (!shot.recording)
        {
            // ORIENTATION_UNKNOWN (-1) matches neither band and leaves the tip as is. An angle of
            // 100 falls in 45–135 and hides the tip, and 180 shows it. Borders 45 and 225 show it,
            // because the showing test runs first.
            shot.screenOrientation = i;
            // Show the capture tip near portrait orientations, hide it near landscape ones
            if (shot.screenOrientation >= 0 && shot.screenOrientation <= 45
                    || shot.screenOrientation >= 315 && shot.screenOrientation <= 360
                    || shot.screenOrientation >= 135 && shot.screenOrientation <= 225)
            {
                if (shot.captureTip.getVisibility() != View.VISIBLE)
                    shot.captureTip.setVisibility(View.VISIBLE);
            } else if ((shot.screenOrientation >= 225 && shot.screenOrientation < 315
                    || shot.screenOrientation > 45 && shot.screenOrientation < 135)
                    && shot.captureTip.getVisibility() == View.VISIBLE)
            {
                // The hidden tip also gives up its layout space.
                shot.captureTip.setVisibility(View.GONE);
            }
        }
    }

    final VideoShot shot;
}
