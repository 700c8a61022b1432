package com.mirovik.video;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;

/**
 * Ignores both success and failure, so the transaction runs with no follow-up.
 */
class NoopLoadCallback
  implements TransactionListener
{
  final VideoPlayer player;

  NoopLoadCallback(VideoPlayer paramVideoPlayer)
  {
    player = paramVideoPlayer;
  }

  @Override
  public void onTransactionDone(Transaction paramTransaction)
  {
  }

  @Override
  public void onTransactionFailed(Transaction paramTransaction, int paramInt)
  {
  }
}
