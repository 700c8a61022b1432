/*
 * Plain LinearLayout subclass; both constructors only pass their arguments to LinearLayout.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SegementLabel extends LinearLayout {
	
	public SegementLabel(Context context) {
		super(context);
	}
	
	public SegementLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
