/*
 * TransactionListener that relays one video page's detail request back to VideoFlipper. On success
 * the VideoDetailResponse is posted as code 0, which VideoFlipHandler turns into the current page.
 * On failure the error code goes to postFlipFrame. tag is used only in the log line.
 */
package com.mirovik.vku.view;

import android.util.Log;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.VideoDetailResponse;

class VideoPageCallback implements TransactionListener{

    final VideoFlipper flipper;
    final String tag;

    VideoPageCallback(VideoFlipper flipper, String tag){
        this.flipper = flipper;
        this.tag = tag;
    }

    @Override
    public void onTransactionDone(Transaction trans) {
        Log.d("VideoFlip", "MSG_RSP_VIDEO_PAGE"+tag);
        // The response may be null; case 0 of the handler drops a null response or one without
        // detail.
        VideoDetailResponse response = (VideoDetailResponse)trans.getResponse();
        flipper.postMessage(0, response);
    }

    @Override
    public void onTransactionFailed(Transaction trans, int errorCode) {
        flipper.postFlipFrame(errorCode);
    }

}
