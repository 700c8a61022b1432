/*
 * Cuts the chosen range of the video being edited through native code and writes the result to a
 * file in the same folder. On success it opens VideoPublish with the cut file; on failure it
 * reports the error. Both outcomes set the activity result, stop playback if a player exists,
 * dismiss the progress dialog and finish the cut screen.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.mirovik.vku.data.VideoEditorNative;

import java.io.File;

class VideoCutRunnable
	implements Runnable
{
	final VideoCutHandler owner;

	VideoCutRunnable(VideoCutHandler videocuthandler)
	{
		owner = videocuthandler;
	}

	@Override
	public void run()
	{
		int result;
		File file = new File(owner.cut.videoPath);
		int dot = file.getAbsolutePath().lastIndexOf('/');
		// The output keeps the folder and puts "cutted_" before the file name, e.g.
		// /sdcard/v/a.mp4 becomes /sdcard/v/cutted_a.mp4.
		String videoPath = (new StringBuilder()).append(file.getAbsolutePath().substring(0, dot + 1)).append("cutted_").append(file.getName()).toString();
		// The end time is the start plus the span, e.g. start 5 with span 12 cuts from second 5 to
		// second 17.
		result = VideoEditorNative.cutVideo(owner.cut.videoPath, videoPath, owner.cut.rangeView.getStartSeconds(), owner.cut.rangeView.getStartSeconds() + owner.cut.rangeView.getSpanSeconds());
		Log.d("VkuVideoCut", (new StringBuilder()).append("cut : ").append(result).toString());
		if(result == 0) {
			// Width and height are read from the native side only after a successful cut; the log
			// reports them as the cut video's size.
			int width = VideoEditorNative.getVideoWidth();
			int height = VideoEditorNative.getVideoHeight();
			Log.d("VkuVideoCut", (new StringBuilder()).append("cutted video width = ").append(width).append(", heihgt = ").append(height).toString());
			Intent intent = new Intent();
			owner.cut.setResult(Activity.RESULT_OK, intent);
			if(owner.cut.videoView != null)
			{
				// finished is set before stopPlayback, so it is already true while playback is
				// stopping.
				owner.cut.finished = true;
				owner.cut.videoView.stopPlayback();
			}
			owner.cut.progressDialog.dismiss();
			owner.cut.finish();
			Intent intent1 = new Intent(owner.cut, VideoPublish.class);
			intent1.putExtra("video_path", videoPath);
			intent1.putExtra("video_duration", (int)owner.cut.rangeView.getSpanSeconds());
			intent1.putExtra("video_orientation", owner.cut.orientationMode);
			intent1.putExtra("video_width", width);
			intent1.putExtra("video_height", height);
			intent1.putExtra("publish_mode", 2);
			owner.cut.startActivity(intent1);
		}
		else
		{
			Message message;
			// Codes 1 and 3 report an open failure and code 2 an unsupported format, each sent as
			// message 5 with the string id in arg1. Any other non-zero code shows no message but
			// still cancels.
			switch(result)
			{
			case 1:
			case 3:
				message = owner.cut.progressHandler.obtainMessage(5, R.string.video_open_failed, 0);
				owner.cut.progressHandler.sendMessage(message);
				break;
			case 2:
				message = owner.cut.progressHandler.obtainMessage(5, R.string.video_format_not_support, 0);
				owner.cut.progressHandler.sendMessage(message);
				break;
			}
			Intent intent = new Intent();
			owner.cut.setResult(Activity.RESULT_CANCELED, intent);
			if(owner.cut.videoView != null)
			{
				owner.cut.finished = true;
				owner.cut.videoView.stopPlayback();
			}
			owner.cut.progressDialog.dismiss();
			owner.cut.finish();
		}
	}
}
