/*
 * Handles the server reply to an SNS bind request made by BindSNS. A zero errorCode counts as
 * success: it sets an OK result carrying the network type and stores the bind info through
 * UserManager. It then either starts the share named by the launching intent's "share" extra
 * ("label" or "video") or posts message 3 to the activity's handler. A nonzero code or a failed
 * transaction posts message 4, which BindSnsHandler turns into finishing the activity with a
 * failure toast.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import com.mirovik.vku.api.ShareLabelRequest;
import com.mirovik.vku.api.ShareVideoRequest;
import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.ErrorCodeResponse2;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class BindSnsCallback implements TransactionListener {
    final BindSNS bindSns;

    BindSnsCallback(BindSNS bindSNS) {
        this.bindSns = bindSNS;
    }

    @Override
    public void onTransactionDone(Transaction transaction) {
        // The cast assumes the transaction's response is an ErrorCodeResponse2.
        ErrorCodeResponse2 userBindSnsResponse = (ErrorCodeResponse2) transaction.getResponse();
        if (userBindSnsResponse.errorCode == 0) {
            AppLog.debug("BindSNS", "onComplete(bind mCategory succ):");
            Intent intent = new Intent();
            intent.putExtra("sns_type", this.bindSns.snsType);
            // The sns_type extra tells the caller which network was bound.
            this.bindSns.setResult(Activity.RESULT_OK, intent);
            // Bind info is stored before any share request is sent.
            UserManager.saveSnsInfo(this.bindSns, this.bindSns.snsType, this.bindSns.bindResult);
            String stringExtra = this.bindSns.getIntent().getStringExtra("share");
            // after binding, continue with the pending share if one was requested
            if (stringExtra != null) {
                // Only "label" and "video" start a share; any other share value sends no message
                // and leaves the activity open here.
                if (stringExtra.equals("label")) {
                    ShareLabelRequest shareLabelRequest = new ShareLabelRequest();
                    shareLabelRequest.userId = this.bindSns.getIntent().getStringExtra("uid");
                    // A missing sid extra becomes -1, while missing string extras such as uid and
                    // lid stay null in the request.
                    shareLabelRequest.shareId = this.bindSns.getIntent().getIntExtra("sid", -1);
                    shareLabelRequest.labelId = this.bindSns.getIntent().getStringExtra("lid");
                    shareLabelRequest.type = this.bindSns.getIntent().getStringExtra("type");
                    TransactionManager.getInstance().execute2(shareLabelRequest, new ShareResultCallback(this));
                } else if (stringExtra.equals("video")) {
                    ShareVideoRequest shareVideoRequest = new ShareVideoRequest();
                    shareVideoRequest.userId = this.bindSns.getIntent().getStringExtra("uid");
                    shareVideoRequest.videoId = this.bindSns.getIntent().getStringExtra("vid");
                    shareVideoRequest.shareId = this.bindSns.getIntent().getIntExtra("sid", -1);
                    TransactionManager.getInstance().execute2(shareVideoRequest, new ShareSuccessCallback(this));
                }
            } else {
                AppLog.debug("BindSNS", "SNS Bind success");
                // Plain binding with no pending share: BindSnsHandler finishes the activity and
                // shows the bind-succeeded toast.
                this.bindSns.handler.sendEmptyMessage(3);
            }
        } else {
            AppLog.debug("BindSNS", "SNS Bind fail");
            this.bindSns.handler.sendEmptyMessage(4);
        }
        // The progress dialog is dismissed after either errorCode outcome. onTransactionFailed
        // dismisses it as well.
        if (this.bindSns.progressDialog.isShowing()) {
            this.bindSns.progressDialog.dismiss();
        }
    }

    @Override
    public void onTransactionFailed(Transaction transaction, int errorCode) {
        AppLog.debug("BindSNS", "SNS Bind fail");
        this.bindSns.handler.sendEmptyMessage(4);
        if (this.bindSns.progressDialog.isShowing()) {
            this.bindSns.progressDialog.dismiss();
        }
    }
}
