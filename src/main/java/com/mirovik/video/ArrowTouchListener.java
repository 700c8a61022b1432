/*
 * Closes the labels panel on a touch and resets the arrow image to down.
 */
package com.mirovik.video;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mirovik.vku.view.ViewTouchAction;

class ArrowTouchListener implements ViewTouchAction {
    final StreamContainer container;

    ArrowTouchListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public boolean onViewTouched(View v, MotionEvent event) {
        boolean handled = false;
        if (container.labelsPanel.getVisibility() == View.VISIBLE) {
            container.hideLabels();
            handled = true;
            View arrow = container.rootView.findViewById(R.id.arrow);
            ((ImageView) arrow).setImageResource(R.drawable.down);
        }
        // True only when the panel was open, so a touch that closed it is consumed and any other
        // touch passes on.
        return handled;
    }
}
