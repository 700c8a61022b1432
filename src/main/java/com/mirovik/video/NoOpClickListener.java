/*
 * Does nothing on click; setting it still makes a view clickable, so clicks stop there.
 */
package com.mirovik.video;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final StreamContainer container;

    NoOpClickListener(StreamContainer streamcontainer) {
        container = streamcontainer;
    }

    @Override
    public void onClick(View v) {
    }
}
