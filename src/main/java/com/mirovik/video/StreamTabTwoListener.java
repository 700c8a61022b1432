/*
 * Switches the stream container from its current kind to kind 2 when this tab is clicked.
 */
package com.mirovik.video;

import android.view.View;

class StreamTabTwoListener implements View.OnClickListener {
    final StreamContainer container;

    StreamTabTwoListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onClick(View v) {
        container.switchKind(container.currentKind, 2);
    }
}
