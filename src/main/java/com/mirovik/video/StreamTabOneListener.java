/*
 * Switches the stream container from its current kind to kind 1 when this tab is clicked.
 */
package com.mirovik.video;

import android.view.View;

class StreamTabOneListener implements View.OnClickListener {
    final StreamContainer container;

    StreamTabOneListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onClick(View v) {
        container.switchKind(container.currentKind, 1);
    }
}
