/*
 * Handles the reply to the stream menu's sub-label request by logging its error code when a
 * response is present.
 */
package com.mirovik.vku.view;

import com.mirovik.vku.api.ErrorCodeResponse3;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.data.AppLog;

class SubLabelResponseHandler implements TransactionListener {
  final StreamMenu menu;

  SubLabelResponseHandler(StreamMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onTransactionDone(Transaction transaction) {
    ErrorCodeResponse3 rsp = (ErrorCodeResponse3) transaction
        .getResponse();
    if (rsp != null) {
      AppLog.debug("StreamMenu", "SubLabelResponse rsp.result:" + rsp.errorCode);
    }
  }

  /**
   * Failures are ignored, so the menu gets no signal when this request does not complete.
   */
  @Override
  public void onTransactionFailed(Transaction transaction, int errorCode) {
  }
}
