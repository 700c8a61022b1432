/*
 * Steps a HorizontalSlideView's progress toward an end, one 0.05 step per message 1, rescheduling
 * itself through owner.resetHandler every 10 ms. Once progress is at or past 0 or 1, sliding and
 * gestureStarted are cleared and the slide listener is told to play when moving forward and to
 * stop otherwise. For example, from 0.5 going forward it takes ten steps to reach 1, and the next
 * message ends the slide.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.os.Message;

class SlideSwitchHandler extends Handler{

    final HorizontalSlideView owner;

    SlideSwitchHandler(HorizontalSlideView view){
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 1:
            if (owner.getProgress() <= 0 || owner.getProgress() >= 1){
                owner.sliding = false;
                if (owner.forward){
                    owner.slideListener.setPlaying(true);
                }else{
                    owner.slideListener.setPlaying(false);
                }
                owner.gestureStarted = false;
            }else{
                // Forward subtracts -0.05, so progress grows toward 1; backward it shrinks toward
                // 0.
                float current = owner.getProgress() - ((owner.forward)?-0.05f:0.05f);
                // Clamping keeps progress within [0, 1], so the next message sees an end value and
                // stops.
                if (current >=1){
                    current = 1;
                }else if (current <= 0){
                    current = 0;
                }
                owner.setProgress(current);
                owner.slideListener.setScale(owner.getProgress());
                owner.invalidate();
                owner.resetHandler.sendEmptyMessageDelayed(1, 10);
            }
            return;
        }
        // Only other codes reach the base handler; code 1 returns early.
        super.handleMessage(msg);
    }


}
