/*
 * A LinearLayout that keeps a checked flag and shows it through its drawable state, so a
 * state-list background can show selection. setChecked and toggle change the flag and call
 * refreshDrawableState, which calls back into onCreateDrawableState to add state_checked.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements
		Checkable {
	private static final int[] checkedStateSet = {
		android.R.attr.state_checked
	};

	private boolean checked;
	
	public CheckableLinearLayout(Context context, AttributeSet attributes) {
		super(context, attributes);
	}
	
	public boolean isChecked() {
		return checked;
	}

	@Override
	protected int[] onCreateDrawableState(
		int extraSpace) {
		// The extra slot requested here is where mergeDrawableStates puts state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	public void toggle() {
		setChecked(!checked);
	}

}
