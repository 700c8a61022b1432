/*
 * Click handler that flips VideoShot's flashOn flag, swaps the button icon to match, then calls
 * updateFlashMode.
 */
package com.mirovik.video;

import android.view.View;

class FlashToggleListener implements View.OnClickListener {
    final VideoShot videoShot;

    FlashToggleListener(VideoShot videoShot) {
        this.videoShot = videoShot;
    }

    @Override
    public void onClick(View view) {
        if (this.videoShot.flashOn) {
            this.videoShot.flashButton.setImageResource(R.drawable.ico_flash_off);
            this.videoShot.flashOn = false;
        } else {
            this.videoShot.flashButton.setImageResource(R.drawable.ico_flash_on);
            this.videoShot.flashOn = true;
        }
        // Runs after flashOn is updated, so any read of the flag there sees the new value.
        this.videoShot.updateFlashMode();
    }
}
