/*
 * Finishes the VkuSuggestion activity on click, without calling submitSuggestion.
 */
package com.mirovik.video;

import android.view.View;

class CloseSuggestionListener implements View.OnClickListener {
    final VkuSuggestion suggestion;

    CloseSuggestionListener(VkuSuggestion vkusuggestion) {
        suggestion = vkusuggestion;
    }

    @Override
    public void onClick(View v) {
        suggestion.finish();
    }
}
