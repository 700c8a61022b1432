/*
 * Shows a full-screen introduction as pages of a ViewFlipper, turned by horizontal flings. A left
 * fling on the last page finishes the activity, and the close button has its own listener.
 * Foreground and background changes go to AnalyticsManager.
 */
package com.mirovik.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

public class VkuIntroduction extends Activity implements GestureDetector.OnGestureListener {

	static String TAG = "VkuIntroduction";

	/**
	 * currentPage follows the flipper's shown child, and pageCount is its child count, read in
	 * onCreate.
	 */
	private int currentPage = 0, pageCount;

	private ViewFlipper flipper;

	private GestureDetector gestureDetector;

	private AnalyticsManager tracker;

	private void showNextPage() {
		// With 3 pages, a left fling on page 2 finishes instead of flipping.
		if (currentPage < pageCount - 1) {
			flipper.showNext();
			currentPage++;
		} else {
			finish();
		}
	}

	private void showPreviousPage() {
		if (currentPage > 0) {
			flipper.showPrevious();
			currentPage--;
		} else {
			AppLog.debug(TAG, "it is the first page");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Child views get the event first, but the value returned is the gesture detector's result
		// alone.
		super.dispatchTouchEvent(event);

		boolean handled = gestureDetector.onTouchEvent(event);
		if (handled) {
			AppLog.debug(TAG, "mGestureDetector.onTouchEvent");
		}
		return handled;
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, as the framework requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduction);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		tracker = AnalyticsManager.getInstance(getApplicationContext());

		gestureDetector = new GestureDetector(this);

		flipper = (ViewFlipper) findViewById(R.id.flipper);

		pageCount = flipper.getChildCount();
		AppLog.debug(TAG, "mLastPosition:" + pageCount);

		View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new IntroductionCloseClickListener(this));

	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Compares only horizontal travel: moving the finger from x=200 to x=150 gives 50, so the
		// next page shows. Movement within 30 pixels either way is ignored, and velocity is not
		// used.
		if (e1.getX() - e2.getX() > 30) {
			showNextPage();
		} else if (e1.getX() - e2.getX() < -30) {
			showPreviousPage();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");
		super.onResume();
		if (tracker != null) {
			tracker.onAppEnterForeground();
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		super.onStop();
		if (tracker != null) {
			tracker.onAppEnterBackground();
		}
	}

}
