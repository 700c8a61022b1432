/*
 * A TransactionListener that ignores both completion and failure, keeping a VideoPlayer reference
 * that its own code never uses.
 */
package com.mirovik.video;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

class NoopLoadCallback
  implements TransactionListener
{
  final VideoPlayer player;

  NoopLoadCallback(VideoPlayer player)
  {
    this.player = player;
  }

  @Override
  public void onTransactionDone(Transaction transaction)
  {
  }

  @Override
  public void onTransactionFailed(Transaction transaction, int status)
  {
  }
}
