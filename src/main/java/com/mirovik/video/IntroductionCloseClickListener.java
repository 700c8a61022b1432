/*
 * Closes the introduction screen when its close button is clicked, after logging the click under
 * the screen's tag.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class IntroductionCloseClickListener implements View.OnClickListener {
    final VkuIntroduction introduction;

    IntroductionCloseClickListener(VkuIntroduction i) {
        introduction = i;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(VkuIntroduction.TAG, "btnClose clicked");
        introduction.finish();
    }
}
