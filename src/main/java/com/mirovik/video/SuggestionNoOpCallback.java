/*
 * Transaction listener whose done and failed callbacks are both empty, so a transaction given it
 * causes nothing here when it ends.
 */
package com.mirovik.video;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class SuggestionNoOpCallback implements TransactionListener {
    final VkuSuggestion suggestion;

    SuggestionNoOpCallback(VkuSuggestion vkusuggestion) {
        suggestion = vkusuggestion;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int status) {
    }
}
