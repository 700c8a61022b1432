/*
 * Finishes the suggestion screen when message 1 arrives. It shows a success toast if arg1 is 1 and
 * only logs otherwise.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;

class SuggestionHandler extends Handler {
    final VkuSuggestion suggestion;

    SuggestionHandler(VkuSuggestion vkusuggestion) {
        suggestion = vkusuggestion;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 1 is handled; any other code is ignored.
        switch (msg.what) {
        case 1:
            suggestion.finish();
            if (msg.arg1 == 1)
                Toast.makeText(suggestion.context, R.string.succ_submit_sugg, Toast.LENGTH_SHORT).show();
            else
                AppLog.debug("VkuSuggestion", "fail to submit suggestion");
            break;
        }
    }
}
