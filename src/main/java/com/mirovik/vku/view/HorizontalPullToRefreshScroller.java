/*
 * Animates a header scroll from one position to another by reposting itself on a Handler about
 * every 16 ms. Each pass turns the elapsed time into an eased fraction and hands the resulting
 * position to setHeaderScroll2 on the owning view. It repeats until the target is reached or stop
 * is called.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class HorizontalPullToRefreshScroller implements Runnable
{
    final HorizontalPullToRefreshBase horizontalRefreshBase;
    private boolean running;
    private final Interpolator interpolator;
    private long startTimeMillis;
    private final int fromPosition;
    private final int toPosition;
    private int currentPosition;
    private final Handler handler;

    public HorizontalPullToRefreshScroller(HorizontalPullToRefreshBase horizontalRefreshBase, Handler handler, int fromPostion, int toPostion)
    {
        this.horizontalRefreshBase = horizontalRefreshBase;
        running = true;
        // -1 marks that no frame has run yet. The first run only records the start time and does
        // not move the header.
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
            // Scales elapsed milliseconds so that a 190 ms animation maps onto 0..1000, then
            // clamps. For example, 95 ms gives 500 and 400 ms is capped at 1000.
            normalizedTime = normalizedTime * 1000L / 190L;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

            // Takes the eased share of the total distance. From 0 to -100 at 500, the
            // interpolation gives 0.5, so deltaY is 50 and the position is -50.
            int deltaY = Math.round((fromPosition - toPosition)
                    * interpolator.getInterpolation(normalizedTime / 1000f));
            currentPosition = fromPosition - deltaY;
            horizontalRefreshBase.setHeaderScroll2(currentPosition);
        }

        // Once the clamped time reaches 1000, the position equals toPosition exactly, which ends
        // the reposting.
        if (running && toPosition != currentPosition)
        {
            handler.postDelayed(this, 16);
        }
    }

}
