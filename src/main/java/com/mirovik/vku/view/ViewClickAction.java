/*
 * Callback that receives the view that was clicked.
 */
package com.mirovik.vku.view;

import android.view.View;

public interface ViewClickAction {
	void onViewClicked(View view);
}
