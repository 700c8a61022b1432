/*
 * Lets the user pick a video and preview ranges of it before cutting. onCreate opens the system
 * content picker, and onActivityResult turns the returned URI into a file path; only then are the
 * views built. Until a video is chosen, videoPath, videoView and the other views are null.
 * adjustVideoSize, playRange and pauseVideo are not called within this class; they serve the
 * listener and handler objects handed this activity. The finished flag set by the back key keeps
 * playRange and pauseVideo from acting after playback has been stopped.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.RangeView;
import com.mirovik.vku.view.VideoViewEx;

import java.io.File;

public class VkuVideoCut extends Activity {
	private static final String TAG = "VkuVideoCut";

	ProgressDialog progressDialog;
	private ImageView playStateIcon;
	private ImageView thumbnailView;
	boolean finished = false;//表示播放是否被用户停止
	boolean prepared = false;
	int rangeStart = 0;
	int rangeEnd = 0;
	/**
	 * initViews fixes the target size at 480 by 360, and adjustVideoSize compares the video size
	 * against it.
	 */
	int targetWidth;
	int targetHeight;
	int orientationMode;
	String videoPath;
	Uri videoUri;
	RangeView rangeView;
	// 播放视频
	VideoViewEx videoView;
	float scale = 0.0f;

	// 准备视频播放
	MediaPlayer.OnPreparedListener preparedListener = new VideoCutPreparedListener(this);

	/**
	 * These listeners are attached in startVideo before the URI is set, so callbacks from the
	 * first load reach them.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new VideoCutCompletionListener(
			this);
	private MediaPlayer.OnErrorListener errorListener = new VideoCutErrorListener(this);

	/**
	 * Carries the delayed message 4 that playRange schedules after each preview length.
	 */
	Handler progressHandler = new VideoCutHandler(this);

	private void initViews() {
		// 初始化参数
		orientationMode = 3;
		// Runs only after a video is chosen, because the thumbnail is built from videoPath. Sets
		// the fixed target size, uses a full-screen-kind thumbnail of the file as the background,
		// wires the play icon and the range selector, then sets up the video view and the buttons.
		targetWidth = 480;
		targetHeight = 360;
		thumbnailView = (ImageView) findViewById(R.id.thumbnail);
		Bitmap b = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        BitmapDrawable bd =new BitmapDrawable(b);
		thumbnailView.setBackgroundDrawable(bd);
		playStateIcon = (ImageView) findViewById(R.id.play_state);
		playStateIcon.setOnClickListener(new VideoCutPlayClickListener(this));
		rangeView = (RangeView) findViewById(R.id.range_view);
		rangeView.setSelectionListener(new VideoCutRangeListener(this));
		initControls();
	}

	// 根据设备的屏幕大小调整视频图像的尺寸
	final void adjustVideoSize(int videoWidth, int videoHeight) {
		if (videoWidth != targetWidth && videoHeight != targetHeight
				&& (orientationMode == 1 || orientationMode == 2)) {
			AppLog.debug(TAG, "need portrait orientation");
		}
		
		// Uses the full width and height of the default display, in pixels.
		Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		AppLog.debug(TAG, "screen width|height:"+width+"|"+height);
		float f = (float) width / (float) height;
		float f1 = (float) videoWidth / (float) videoHeight;
		AppLog.debug(TAG, "f|f1|i|j:"+f+"|"+f1+"|"+width+"|"+height);
		
		// Fits the video inside the screen at its own aspect ratio by shrinking the side that
		// would overshoot. A 480x800 screen (0.6) and a 640x480 video (1.33) give f < f1, so
		// height becomes 480 / 1.33 = 360 and the view is 480x360.
		if(f > f1)
			width = (int)((float)height * f1);
        else
            height = (int)((float)width / f1);
		
		ViewGroup.LayoutParams lp = videoView.getLayoutParams();
		lp.width = width;
		lp.height =  height;
		AppLog.debug(TAG, "width:"+lp.width+"|height:"+lp.height);
		videoView.setLayoutParams(lp);
	}

	// 开始播放视频
	private void startVideo(String path) {
		// A null path does nothing; otherwise the listeners go on before setVideoURI, so
		// preparation, completion and error callbacks for this load all reach them.
		if (path != null) {
			videoView.setOnPreparedListener(preparedListener);
			videoView.setOnCompletionListener(completionListener);
			videoView.setOnErrorListener(errorListener);
			videoUri = Uri.parse(path);
			videoView.setVideoURI(videoUri);
		}
	}
	
	final void playRange(int start, int length) {
		// Hides the thumbnail and play icon, seeks to start milliseconds and plays, then schedules
		// message 4 after length milliseconds. Any earlier pending message 4 is removed first, so
		// only the newest range's deadline stays. Does nothing once finished is set.
		if (!finished) {
			Log.d(TAG, "start : " + start);
			Log.d(TAG, "length : " + length);
			thumbnailView.setVisibility(View.GONE);
			playStateIcon.setVisibility(View.GONE);

			videoView.seekTo(start);
			videoView.start();
			progressHandler.removeMessages(4);
			progressHandler.sendEmptyMessageDelayed(4,
					length);
			
		}
	}
	
	private void initControls() {
		initVideoView();

		View cancelBtn = findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new VideoCutCancelClickListener(this));

		View okBtn = findViewById(R.id.publish);
		okBtn.setOnClickListener(new VideoCutStartClickListener(this));
	}
	
	private void initVideoView() {
		videoView = (VideoViewEx) findViewById(R.id.video_view);
		videoView.setOnTouchListener(new VideoCutTouchListener(this));
		// A null path leaves the view without a video; a path to a missing file shows a toast,
		// returns RESULT_CANCELED and closes the screen.
		if (videoPath != null) {
			AppLog.debug(TAG, "videoPath:"+videoPath);
			File file = new File(videoPath);
			if(file.exists()){
				startVideo(videoPath);	
			} else {
				Toast.makeText(this, R.string.video_not_found, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				setResult(RESULT_CANCELED, intent);
				finish();
			}
			
		}
	}
	
	final void pauseVideo() {
		// Shows the play icon again and pauses, unless the back key has already stopped playback.
		if (!finished){
			Log.d(TAG, "pauseVideo");
			playStateIcon.setVisibility(View.VISIBLE);
			videoView.pause();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any result other than OK, for any request, closes the screen, so cancelling the picker
		// also leaves the cut screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1000 is the picker launched in onCreate.
			case 1000: {
				String path = null;
				Uri uri = intent.getData();
				// A content URI is resolved through the media DATA column, and the column must
				// exist and moveToFirst must succeed, or path stays null. A file URI gives its
				// path directly; any other scheme leaves null.
				if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri,
							filePathColumn,null, null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index >= 0 && cursor.moveToFirst()) {
							path = cursor.getString(column_index);
						}
					}
				} else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)){
					path = uri.getPath();
				}
				// 获取到视频
				videoPath = path;

				// The views are built only now, once videoPath is known.
				initViews();
				break;
			}
			}
		} else {
			finish();
			
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, which must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_cut);

		// 打开视频列表进行选择
		Intent intent = new Intent();
		// Asks any app that can return a video; the choice comes back in onActivityResult under
		// request 1000.
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1000);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key marks playback finished and stops it before the default handling closes the
		// screen, so later playRange and pauseVideo calls do nothing; the null check covers a back
		// press before any video was chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK && videoView != null) {
			finished = true;
			videoView.stopPlayback();
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");
		// Analytics marks the app as in the foreground while this screen is resumed and in the
		// background once it stops.
		AnalyticsManager.getInstance(
				getApplicationContext()).onAppEnterForeground();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		AnalyticsManager.getInstance(
				getApplicationContext()).onAppEnterBackground();
		super.onStop();
	}

}
