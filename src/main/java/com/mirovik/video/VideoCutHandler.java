/*
 * Runs the cut screen's steps on the handler's thread, driven by the player and UI listeners. Code
 * 1, after preparation, checks the duration and sizes the range view, 2 starts the cut on a
 * background thread and 3 previews one second from the dragged position. Code 4 pauses and 5 shows
 * a toast.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class VideoCutHandler extends Handler {
    final VkuVideoCut cut;

    VideoCutHandler(VkuVideoCut c) {
        super();
        cut = c;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (cut.videoUri != null) {
                    Log.d("VkuVideoCut", "mVideoView.getDuration() : "
                            + cut.videoView.getDuration());
                    // The duration is in milliseconds and integer division truncates it: 4999 ms
                    // gives 4 and is rejected, while 5000 ms gives 5 and is accepted.
                    if (cut.videoView.getDuration() / 1000 < 5) {
                        if (cut.videoView != null) {
                            cut.finished = true;
                            cut.videoView.stopPlayback();
                        }
                        Toast.makeText(cut.getApplicationContext(),
                                R.string.video_too_short, Toast.LENGTH_SHORT)
                                .show();
                        // 设置返回值
                        Intent data = new Intent();
                        cut.setResult(Activity.RESULT_CANCELED, data);
                        cut.finish();
                        // Returning here skips sizing the range view, since the screen is closing.
                        return;
                    }

                    // The range view works in whole seconds: 12345 ms becomes 12.
                    cut.rangeView.setSeconds(cut.videoView.getDuration() / 1000);
                }
                break;
            case 2:
                // The cutting thread gets minimum priority and receives this handler; the UI
                // thread stays free to animate the progress dialog.
                Thread t = new Thread(new VideoCutRunnable(this));
                t.setPriority(Thread.MIN_PRIORITY);
                t.start();
                break;
            case 3:
                Log.d("VkuVideoCut", "mStartPosition = " + cut.scale
                        * 1000);
                // scale is in seconds: a scale of 2.5 plays from 2500 ms for 1000 ms.
                cut.playRange((int) (cut.scale * 1000), 1000);
                break;
            case 4:
                // prepared is set only while the video is still playing and the cut is not
                // finished; it then decides where the play button restarts.
                if (!cut.finished && cut.videoView.isPlaying()) {
                    cut.prepared = true;
                }
                cut.pauseVideo();
                break;
            case 5:
                // arg1 is passed to the makeText overload that takes a string resource id.
                Toast.makeText(cut.getApplicationContext(), msg.arg1,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
