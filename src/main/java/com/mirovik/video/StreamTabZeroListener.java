/*
 * Switches the stream container from its current kind to kind 0 when this tab is clicked.
 */
package com.mirovik.video;

import android.view.View;

class StreamTabZeroListener implements View.OnClickListener {
    final StreamContainer container;

    StreamTabZeroListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onClick(View v) {
        container.switchKind(container.currentKind, 0);
    }
}
