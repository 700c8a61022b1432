/*
 * Starts the cut: shows a non-cancelable spinner, then posts message 2 so the handler launches the
 * low-priority cutting thread.
 */
package com.mirovik.video;

import android.app.ProgressDialog;
import android.view.View;

class VideoCutStartClickListener implements View.OnClickListener {
    final VkuVideoCut cut;

    VideoCutStartClickListener(VkuVideoCut c) {
        cut = c;
    }

    @Override
    public void onClick(View v) {
        // The button stays disabled to block repeat taps; nothing here turns it back on.
        v.setClickable(false);
        cut.progressDialog = new ProgressDialog(cut);

        cut.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is non-cancelable so the back key cannot dismiss it while cutting runs.
        cut.progressDialog.setCancelable(false);
        cut.progressDialog.setMessage(cut.getString(R.string.video_cutting));
        cut.progressDialog.show();
        // 开始剪取视频
        cut.progressHandler.sendEmptyMessage(2);
    }
}
