/*
 * An ImageView that keeps a checked flag and shows it through its drawable state, so state-list
 * drawables can draw a checked look. setChecked and toggle change the flag and call
 * refreshDrawableState, which calls back into onCreateDrawableState to add state_checked.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements
		Checkable {
	private static final int[] checkedStateSet = {
		android.R.attr.state_checked
	};

	private boolean checked;
	
	public CheckableImageView(Context context, AttributeSet attributes) {
		super(context, attributes);
	}
	
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(
		int extraSpace) {
		// One extra slot is reserved so mergeDrawableStates has room for state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, checkedStateSet);
		}
		return drawableState;
	}

	public void setChecked(boolean checked) {
		// Skipping an unchanged value avoids a needless drawable-state refresh.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	public void toggle() {
		setChecked(!checked);
	}

}
