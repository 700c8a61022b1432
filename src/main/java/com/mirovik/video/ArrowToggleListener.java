/*
 * Switches the stream screen between the video list and the label wall on each click. An open
 * labels panel is first hidden and its arrow set to the down image. The wall is then either shown
 * and filled from the current category's streams, or hidden again, and list_video takes the
 * opposite visibility.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class ArrowToggleListener implements View.OnClickListener {
    final StreamContainer container;

    ArrowToggleListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onClick(View v) {
        if (container.labelsPanel.getVisibility() == View.VISIBLE) {
            container.hideLabels();
            View arrow = container.rootView.findViewById(R.id.arrow);
            ((ImageView) arrow).setImageResource(R.drawable.down);
        }
        // GONE means the wall is closed, so this click opens it; INVISIBLE counts as open and
        // leads to the closing branch.
        if (container.labelWallRefresh.getVisibility() == View.GONE) {
            container.labelWallImage.setImageResource(R.drawable.streams);
            ArrayList stream = ((StreamCategory) container.pages.get(container.currentKind))
                    .getStreams();
            container.labelWallRefresh.setVisibility(View.VISIBLE);
            container.labelWallRefresh.setLabelItems(stream, container.labelClickListener);
            container.labelWallRefresh.updateLayout();
            container.rootView.findViewById(R.id.list_video).setVisibility(View.GONE);
        } else {
            container.labelWallImage.setImageResource(R.drawable.labelwall);
            container.labelWallRefresh.setVisibility(View.GONE);
            container.rootView.findViewById(R.id.list_video).setVisibility(View.VISIBLE);
        }
    }
}
