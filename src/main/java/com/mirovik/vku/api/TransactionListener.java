/*
 * Receives a transaction's completion, or its failure with a status code.
 */
package com.mirovik.vku.api;

public interface TransactionListener {
	void onTransactionDone(Transaction transaction);
	void onTransactionFailed(Transaction transaction, int status);
}
