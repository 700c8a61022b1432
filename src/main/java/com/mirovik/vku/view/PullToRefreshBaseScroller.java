/*
 * Animates the pull-to-refresh header from one scroll position to another over about 100 ms,
 * rescheduling itself on a Handler every 33 ms. Each pass eases the elapsed time and calls
 * setHeaderScroll on the owner. stop clears the running flag and removes any queued pass.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.mirovik.vku.data.AppLog;

final class PullToRefreshBaseScroller implements Runnable
{
    final PullToRefreshBase pullToRefreshBase;
    private boolean running;
    private final Interpolator interpolator;
    private long startTimeMillis;
    private final int fromPosition;
    private final int toPosition;
    private int currentPosition;
    private final Handler handler;

    public PullToRefreshBaseScroller(PullToRefreshBase pullToRefreshBase, Handler handler, int fromPostion, int toPostion)
    {
        this.pullToRefreshBase = pullToRefreshBase;
        running = true;
        // The first run sees -1, records the clock and skips scrolling, so motion begins on the
        // second pass.
        startTimeMillis = -1L;
        currentPosition = -1;
        this.handler = handler;
        fromPosition = fromPostion;
        toPosition = toPostion;
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public void stop()
    {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run()
    {
        if (startTimeMillis == -1L)
        {
            startTimeMillis = System.currentTimeMillis();
        }
        else
        {
            long normalizedTime = System.currentTimeMillis() - startTimeMillis;
            // Maps elapsed time so that 100 ms becomes 1000, then clamps to 0..1000. For example,
            // 50 ms yields 500 and 250 ms is capped at 1000.
            normalizedTime = normalizedTime * 1000L / 100L;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);
            AppLog.debug("PullToRefreshBase", "normalizedTime:" + normalizedTime);

            // Rounds the distance times the eased fraction. Moving from 120 to 0 at 500 gives
            // deltaY 60, so the position is 60.
            int deltaY = Math.round((fromPosition - toPosition)
                    * interpolator.getInterpolation(normalizedTime / 1000f));
            currentPosition = fromPosition - deltaY;
            pullToRefreshBase.setHeaderScroll(currentPosition);
        }

        // Stops rescheduling once stop has been called or the clamped end has put the header
        // exactly on toPosition.
        if (running && toPosition != currentPosition)
        {
            handler.postDelayed(this, 33);
        }
    }

}
