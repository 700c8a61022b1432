/*
 * Effect list click handler that applies the clicked item's string as the camera color effect and,
 * when setColorEffect returns true, records the position in previewState.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final VideoShot videoShot;

    VideoItemClickListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The adapter's items must be Strings, or the cast throws.
        if (this.videoShot.setColorEffect((String) adapterView.getItemAtPosition(position))) {
            this.videoShot.previewState = position;
        } else {
            // restore the previous selection when the effect could not be applied
            this.videoShot.effectsList.setItemChecked(this.videoShot.previewState, true);
        }
    }
}
