/*
 * Lays out a PullToRefreshView at 320x480, gives it twelve labels and checks that updateLayout
 * wraps them into rows no wider than the view. Each label is shown with its name and its video
 * count in parentheses, and a tap on one passes its MarkProperty to the click listener as the
 * view's tag.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.MarkProperty;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {

	@Test
	public void labelWallWrapsLabelsIntoRowsThatFitTheWidth() {
		// The view is laid out before labels are added, so its width of 320 is known when rows are
		// built.
		PullToRefreshView wall = new PullToRefreshView(RuntimeEnvironment.getApplication());
		wall.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		wall.layout(0, 0, 320, 480);
		ArrayList<MarkProperty> labels = new ArrayList<MarkProperty>();
		// Names like "label number 11" are long enough that twelve of them can't share one 320 px
		// row; label i has a videoCount of i.
		for (int i = 0; i < 12; i++) {
			MarkProperty label = new MarkProperty();
			label.name = "label number " + i;
			label.videoCount = i;
			labels.add(label);
		}
		final Object[] clicked = new Object[1];
		wall.setLabelItems(labels, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = v.getTag();
			}
		});
		// The rows are only built by updateLayout, not by setLabelItems.
		wall.updateLayout();

		// The scroll view's single child holds the rows, and each row holds its label items.
		ViewGroup rows = (ViewGroup) ((ScrollView) wall.getRefreshableView()).getChildAt(0);
		assertTrue("12 long labels need several rows", rows.getChildCount() > 1);
		Set<String> shown = new HashSet<String>();
		for (int r = 0; r < rows.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(r);
			int used = 0;
			for (int i = 0; i < row.getChildCount(); i++) {
				View item = row.getChildAt(i);
				// Sums the measured item widths of a row; the total must not pass 320.
				used += item.getMeasuredWidth();
				MarkProperty label = (MarkProperty) item.getTag();
				assertEquals(label.name, ((TextView) item.findViewById(R.id.label)).getText().toString());
				// The count is shown in parentheses, so label 3 reads "(3)".
				assertEquals("(" + label.videoCount + ")", ((TextView) item.findViewById(R.id.count)).getText().toString());
				shown.add(label.name);
			}
			assertTrue("row " + r + " fits", used <= 320);
		}
		// Twelve distinct names shown means no label was dropped while wrapping.
		assertEquals(12, shown.size());
		((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(labels.contains(clicked[0]));
	}
}
