/*
 * Drives LabelInput by typing into its LabelEdit and pressing Enter, checking that labels are
 * trimmed, blank entries are dropped, at most five are kept with a toast on the sixth, and that a
 * label is removed only by a second tap after it has been selected.
 */
package com.mirovik.vku.view;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.mirovik.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LabelInputTest {

	/**
	 * setText alone commits nothing; the Enter key-up is what turns the text into a label.
	 */
	private static void type(LabelEdit edit, String text) {
		edit.setText(text);
		edit.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void enterCommitsUpToFiveLabelsJoinedBySemicolons() {
		LabelInput input = new LabelInput(RuntimeEnvironment.getApplication());
		LabelEdit edit = (LabelEdit) input.findViewById(R.id.label_et);
		// Surrounding spaces and the newline are stripped, leaving "travel".
		type(edit, "  travel\n");
		type(edit, "   ");
		// Clears the leftover blank text so it is not counted with the labels.
		edit.setText("");
		assertEquals("a blank entry is no label", "travel", input.getLabelText());
		for (int i = 2; i <= 5; i++) {
			type(edit, "tag" + i);
		}
		// A sixth label is refused, and the refusal shows the tip_max_tag_count toast.
		type(edit, "tag6");
		assertEquals("travel;tag2;tag3;tag4;tag5", input.getLabelText());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_max_tag_count), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tappingTheSelectedLabelRemovesIt() {
		LabelInput input = new LabelInput(RuntimeEnvironment.getApplication());
		input.addLabels(new String[] {"a", "b", "c"});
		GridView grid = (GridView) input.findViewById(R.id.label_grid);
		// getView builds a fresh row for position 1, which here is label "b".
		View second = grid.getAdapter().getView(1, null, grid);
		second.performClick();
		assertEquals("a first tap only selects", "a;b;c", input.getLabelText());
		// The row gets focus before the second tap; that tap removes "b", leaving "a;c".
		second.requestFocus();
		second.performClick();
		assertEquals("a;c", input.getLabelText());
	}
}
