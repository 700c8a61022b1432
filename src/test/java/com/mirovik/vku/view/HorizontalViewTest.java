/*
 * Inflates the horizontal strip, tags its HorizontalView "stream7" and fills it with two text
 * previews before laying it out at 320x100. Simulated drags then check that pulling left calls the
 * footer listener and pulling right calls the header listener, each with the view's tag as the
 * event. onRefreshComplete2 must be called between the pulls, and a hidden footer suppresses the
 * load-more call.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirovik.video.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HorizontalViewTest {
	private HorizontalView line;
	private final List<String> more = new ArrayList<String>();
	/**
	 * Each list gets the event strings its listener received, one entry per call.
	 */
	private final List<String> reload = new ArrayList<String>();

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		View strip = LayoutInflater.from(context).inflate(R.layout.horizontal_scroll_view, null);
		line = (HorizontalView) strip.findViewById(R.id.hsv_line);
		// The tag is the string the listeners receive as their event.
		line.setTag("stream7");
		line.setFooterRefreshListener(new Recorder(more));
		line.setHeaderRefreshListener(new Recorder(reload));
		for (int i = 0; i < 2; i++) {
			TextView preview = new TextView(context);
			preview.setText("preview " + i);
			((ViewGroup) line.getContentView()).addView(preview);
		}
		// Without a measure and layout the view has zero size and the drags below have nothing to
		// scroll against.
		strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		strip.layout(0, 0, 320, 100);
	}

	/**
	 * Presses at x 160, the middle of the 320-wide strip, moves in ten steps of dx/10 and lifts at
	 * 160 + dx; pull(-300) passes 130, 100, … and ends at -140.
	 */
	private void pull(int dx) {
		long t = SystemClock.uptimeMillis();
		line.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 50, 0));
		for (int i = 1; i <= 10; i++) {
			line.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 160 + dx * i / 10, 50, 0));
		}
		line.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 160 + dx, 50, 0));
	}

	@Test
	public void pullingLeftAsksTheStreamForMoreAndRightReloadsIt() {
		pull(-300);
		assertEquals(1, more.size());
		assertEquals("stream7", more.get(0));
		// Ends the footer load so the next pull is not ignored; the right pull then adds one
		// reload and no second load-more.
		line.onRefreshComplete2();
		pull(300);
		assertEquals(1, reload.size());
		assertEquals(1, more.size());
	}

	@Test
	public void aHiddenFooterMeansNoMoreToLoad() {
		// With the footer hidden the same left pull produces no call at all.
		line.setFooterVisible(false);
		pull(-300);
		assertEquals(0, more.size());
	}

	/**
	 * Records the event of each call into the list it was given, so a test can count calls and
	 * check the tag.
	 */
	private static final class Recorder implements ItemSelectListener {
		private final List<String> calls;

		Recorder(List<String> calls) {
			this.calls = calls;
		}

		@Override
		public void onItemSelected(String event, View anchor) {
			calls.add(event);
		}
	}
}
