/*
 * Drives a 920 px RangeView with raw touches to check its selected span of a clip. A clip of 30 s
 * or more starts with 0 to 30 s selected and a shorter one is selected whole. The handles keep the
 * span between 5 and 30 s, and dragging the middle moves the whole range but stops at the track's
 * end.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RangeViewTest {
	private RangeView range;
	/**
	 * Holds the last position and span passed to any of the three drag callbacks.
	 */
	private final float[] last = new float[2];

	@Before
	public void setUp() {
		range = new RangeView(RuntimeEnvironment.getApplication());
		// Only laid out, not measured; getWidth is 920, and that width is what blockWidth, its
		// pixels per second, is derived from.
		range.layout(0, 0, 920, 60);
		range.setSelectionListener(new OnDragListener() {
			public void onDragStart(float start, float span) { last[0] = start; last[1] = span; }
			public void onDragMove(float end, float span) { last[0] = end; last[1] = span; }
			public void onDragEnd(float start, float span) { last[0] = start; last[1] = span; }
		});
	}

	private void touch(int action, int x) {
		long t = SystemClock.uptimeMillis();
		range.onTouchEvent(MotionEvent.obtain(t, t, action, x, 30, 0));
	}

	/**
	 * Converts seconds to an x position from the left edge; with the initial 0–30 s selection
	 * px(30) is where the right handle sits.
	 */
	private int px(float seconds) {
		return (int) (seconds * range.blockWidth);
	}

	@Test
	public void aLongClipStartsWithThirtySecondsSelected() {
		range.setSeconds(60);
		assertEquals(0f, range.getStartSeconds(), 0f);
		assertEquals(30f, range.getSpanSeconds(), 0f);
		// A 20 s clip is selected whole, within 1 s.
		range.setSeconds(20);
		assertEquals("a clip under 30 s is selected whole", 20f, range.getSpanSeconds(), 1f);
	}

	@Test
	public void handlesKeepTheSpanBetweenFiveAndThirtySeconds() {
		range.setSeconds(60);
		// Two pixels right of px(30) grabs the right handle; moving it to px(2) would leave a 2 s
		// span, but it stops at 5 s.
		touch(MotionEvent.ACTION_DOWN, px(30) + 2);
		touch(MotionEvent.ACTION_MOVE, px(2));
		assertEquals(5f, range.getSpanSeconds(), 0f);
		assertEquals(5f, last[1], 0f);
		// Moving to px(40) would give 40 s; the span stops at 30.
		touch(MotionEvent.ACTION_MOVE, px(40));
		assertEquals(30f, range.getSpanSeconds(), 0f);
		touch(MotionEvent.ACTION_UP, px(40));
		// the left handle: dragged right it stops 5 s before the right one
		touch(MotionEvent.ACTION_DOWN, 2);
		// Dragging the left handle from 0 toward 29 s stops at 25 s, because the right handle is
		// now at 30 s.
		touch(MotionEvent.ACTION_MOVE, px(29));
		assertEquals(25f, range.getStartSeconds(), 0f);
		assertEquals(5f, range.getSpanSeconds(), 0f);
	}

	@Test
	public void draggingTheMiddleMovesTheWholeRangeWithinTheTrack() {
		range.setSeconds(60);
		// A press at px(15) lands inside the selection, so the move of 10 s shifts the whole 30 s
		// range to start at 10.
		touch(MotionEvent.ACTION_DOWN, px(15));
		touch(MotionEvent.ACTION_MOVE, px(25));
		assertEquals(10f, range.getStartSeconds(), 0f);
		assertEquals(30f, range.getSpanSeconds(), 0f);
		assertEquals(10f, last[0], 0f);
		// px(80) lies past the 60 s track; the range keeps its 30 s span and stops at the end.
		touch(MotionEvent.ACTION_MOVE, px(80));
		assertEquals("stopped at the track's end", 30f, range.getSpanSeconds(), 0f);
		// The range's right edge lands within one blockWidth of 12 px short of the view's width.
		assertEquals(range.getWidth() - 12, px(range.getStartSeconds() + 30), range.blockWidth);
	}
}
