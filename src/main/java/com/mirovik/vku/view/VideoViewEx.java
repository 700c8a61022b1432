/*
 * VideoView that hands each touch event to a stored listener before the usual handling, and claims
 * every trackball event.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.mirovik.vku.data.AppLog;

public class VideoViewEx extends VideoView {
	private int test = 0;
    private int test1 = 0;
	private OnTouchListener listener;
	
	public VideoViewEx(Context context) {
		super(context);
		init();
	}
	
	public VideoViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public VideoViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		AppLog.debug("VideoVeiwEx", "VideoViewEx-onTouchEvent");
		// The listener's return value is ignored; VideoView's own result is returned.
		if (listener != null)
			listener.onTouch(this, ev);
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		AppLog.debug("VideoVeiwEx", "VideoViewEx-onTrackballEvent");
		super.onTrackballEvent(event);
		return true;
	}
	
	/**
	 * Keeps the listener in this class instead of passing it to View, so it runs only through
	 * onTouchEvent.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		this.listener = listener;
	}

}
