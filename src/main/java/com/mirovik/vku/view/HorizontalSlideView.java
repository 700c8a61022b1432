/*
 * A custom View that slides a content bitmap sideways over a back bitmap as the user drags
 * horizontally, and reports the slide to a PlaybackListener. onTouch detects a mainly horizontal
 * drag, asks the listener through switchMode whether to begin, then turns each move into a
 * progress value between 0 and 1. onDraw places both bitmaps from that progress, mirroring the
 * layout when the drag started leftwards. On release a delayed message is queued on resetHandler,
 * and the next press cancels it.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class HorizontalSlideView extends View implements View.OnTouchListener
{

    /**
     * Screen coordinates of the previous event and of the gesture's anchor. The anchor is moved
     * again at the moment sliding begins.
     */
    private int lastX, lastY, touchDownX, touchDownY;

    /**
     * Updated on each sliding move. It is true when that move raised progress back toward 1.
     */
    boolean forward;

    /**
     * At 1 the content bitmap is fully in place. At 0 it is pushed aside by the full width of the
     * back bitmap.
     */
    protected float progress = 0;

    protected Bitmap backBitmap, contentBitmap;

    /**
     * True when the drag that started the slide went leftwards. It mirrors both the drawing and
     * the sign of each move.
     */
    private boolean reverse;

    PlaybackListener slideListener;

    boolean sliding = false;
    
    //判断手势是否真正开始了，因为有可能按住不放
    boolean gestureStarted = false;
    
    //为true时forward恒为true，否则根据滑动方向决定
    private boolean bidirectional = false;

    public HorizontalSlideView(Context context)
    {
        super(context);
    }
    
    public void setProgress(float progress)
    {
        this.progress = progress;
    }

    public void setBitmaps(Bitmap contentBmp, Bitmap backBmp)
    {
        this.contentBitmap = contentBmp;
        this.backBitmap = backBmp;
    }

    /**
     * Registers this view as its own touch listener, so touches are handled only once a listener
     * has been set.
     */
    public void setSlideListener(PlaybackListener l)
    {
        setOnTouchListener(this);
        this.slideListener = l;
    }
    
    public void setBidirectional(boolean bidirectional)
    {
        this.bidirectional = bidirectional;
    }

    public boolean isSliding()
    {
        return sliding||gestureStarted;
    }

    public float getProgress()
    {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The reverse layout anchors to the display's right edge. At progress 1 the content is
        // right-aligned and the back bitmap sits just off screen; lower progress shifts both left
        // by the back width times (1 - progress).
        if (reverse)
        {
            WindowManager wm = (WindowManager) getContext().getSystemService(
                    Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            canvas.drawBitmap(contentBitmap, display.getWidth()
                    - contentBitmap.getWidth() - backBitmap.getWidth()
                    * (1 - getProgress()), 0, null);

            if (backBitmap != null)
                canvas.drawBitmap(backBitmap, display.getWidth()
                        - backBitmap.getWidth()
                        * (1 - getProgress()), 0, null);

        } else
        {
            // In the normal layout the back bitmap is drawn at -width*progress and the content
            // right after it. At progress 0.5 with a 200 px back bitmap, they sit at -100 and 100.
            if (backBitmap != null)
                canvas.drawBitmap(backBitmap, backBitmap.getWidth()
                        * (1 - getProgress()) - backBitmap.getWidth(), 0, null);

            canvas.drawBitmap(contentBitmap,
                    backBitmap.getWidth() * (1 - getProgress()), 0, null);
        }
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Screen coordinates are used so distances do not depend on where the view sits in its
        // parent.
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        switch (event.getAction())
        {
        // A press records the anchor and cancels any reset still queued by a release less than 10
        // ms earlier.
        case MotionEvent.ACTION_DOWN:
            touchDownX = currentX;
            lastX = currentX;
            touchDownY = currentY;
            lastY = currentY;
            
            //停止resetHandler中待处理的消息
            resetHandler.removeMessages(1);
            break;
        case MotionEvent.ACTION_UP:
            // The reset is queued only if a gesture began, so plain taps leave the state
            // untouched.
            if (gestureStarted)
            {
                view.setPressed(false);
                resetHandler.sendEmptyMessageDelayed(1, 10);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A slide starts only after more than 5 px of horizontal travel that outweighs
            // vertical travel, and only while not already sliding. For example, dx 8 with dy 3
            // starts it, while dx 8 with dy 10 does not.
            if (Math.abs(currentX - touchDownX) > 5
                    && Math.abs(currentX - touchDownX) > Math.abs(currentY - touchDownY)
                    && !sliding)
            {
                if (currentX > touchDownX)
                {
                    reverse = false;
                }
                else
                {
                    reverse = true;
                }
                view.setPressed(false);
                gestureStarted = true;

                // 这里决定是否支持滑动
                if (slideListener.switchMode(reverse))
                {
                    // When the listener accepts, progress starts at 1 and the anchor moves to this
                    // point, so travel before the threshold is not counted.
                    sliding = true;
                    setProgress(1f);
                    lastX = currentX;
                    touchDownX = currentX;
                    lastY = currentY;
                    touchDownY = currentY;

                    slideListener.setScale(getProgress());
                } else
                {
                    // On refusal gestureStarted is cleared, and every later move past the
                    // threshold asks switchMode again.
                    gestureStarted = false;
                }
                // The detecting event ends here, so progress starts changing only with the next
                // move.
                break;
            }
            if (sliding)
            {
                // The move length is signed toward the slide's direction. With a 480 px content
                // bitmap, 48 px that way lowers progress from 1 to 0.9; moving back raises it, and
                // the result is clamped to 0..1.
                float moveLen = (reverse) ? lastX - currentX : currentX - lastX;
                float addNum = moveLen / contentBitmap.getWidth();
                float newProgress = getProgress() - addNum;

                if (newProgress >= 1)
                {
                    newProgress = 1;
                } else if (newProgress <= 0)
                {
                    newProgress = 0;
                }
                setProgress(newProgress);
                invalidate();
                
                if (bidirectional)
                {
                    forward = true;
                }
                else
                {
                    // 根据本次移动方向判断是否向前
                    if ((currentX > lastX && reverse) || (currentX < lastX && !reverse))
                    {
                        forward = true;
                    }
                    else
                    {
                        forward = false;
                    }
                }
                // lastX advances on every event, so each move counts only its own delta.
                lastX = currentX;
                lastY = currentY;

                slideListener.setScale(getProgress());
            }
            break;
        }

        // A release is never reported as consumed. Other events are consumed only while a gesture
        // is active.
        if (MotionEvent.ACTION_UP == event.getAction())
        {
            return false;
        }

        return isSliding();
    }

    /**
     * The field initializer runs before the constructor body, so this handler exists before any
     * touch arrives. It is built with this view.
     */
    Handler resetHandler = new SlideSwitchHandler(this);
}
