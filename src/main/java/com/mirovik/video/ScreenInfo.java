/*
 * Holds a request code and intent for starting a screen, plus an anchor view that the constructor
 * leaves null.
 */
package com.mirovik.video;

import android.content.Intent;
import android.view.View;

public class ScreenInfo {
    public int requestCode;
    public Intent intent;
    public View anchorView;

    public ScreenInfo(int requestCode, Intent intent) {
        this.requestCode = requestCode;
        this.intent = intent;
    }
}
