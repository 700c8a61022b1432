/*
 * Logs the click and calls submitSuggestion on the VkuSuggestion activity when the submit view is
 * clicked.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class SubmitSuggestionListener implements View.OnClickListener {
    final VkuSuggestion suggestion;

    SubmitSuggestionListener(VkuSuggestion vkusuggestion) {
        suggestion = vkusuggestion;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug("VkuSuggestion", "submit onClick");
        suggestion.submitSuggestion();
    }
}
