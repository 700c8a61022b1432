/*
 * Steps a RangeView's scroll offset by 25 px per message and, through rangeView.handler, repeats
 * the step once a second until an edge is reached.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.os.Message;

class RangeViewHandler extends Handler
{
    final RangeView rangeView;
    
    RangeViewHandler(final RangeView rangeView)
    {
        this.rangeView = rangeView;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 0:
            // arrow left
            rangeView.scrollOffset -= 25;
            // The offset is clamped at 0, which also ends the leftward repeat.
            if(rangeView.scrollOffset <=0)
                rangeView.scrollOffset = 0;
            else
            {
                rangeView.handler.sendEmptyMessageDelayed(0, 1000);
            }
            rangeView.invalidate();
            break;
        case 1:
            // arrow right
            rangeView.scrollOffset += 25;
            // The right limit is seconds times blockWidth minus the view width. With 10 seconds,
            // 50 px blocks and a 300 px view, the offset stops at 200.
            if(rangeView.scrollOffset + rangeView.getWidth() >= rangeView.seconds * rangeView.blockWidth)
                rangeView.scrollOffset = rangeView.seconds * rangeView.blockWidth - rangeView.getWidth();
            else
                rangeView.handler.sendEmptyMessageDelayed(1, 1000);
            rangeView.invalidate();
            break;
        // Code 2 only redraws.
        case 2:
            rangeView.invalidate();
            break;
        }
        super.handleMessage(msg);
    }
}
