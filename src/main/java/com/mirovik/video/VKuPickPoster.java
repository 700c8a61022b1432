/*
 * Plays a video so the user can pick a poster frame, then returns the chosen position to the
 * caller. onCreate reads the path and size from the intent, builds the video view and bottom bar,
 * and hands the path to the view with prepared, completion and error listeners attached. Button,
 * key and touch handlers drive the shared videoView and refresh the bar through updateProgress and
 * updatePlayPauseIcon. The flags playRequested, playbackStopped, isSeeking and controlsShowing
 * gate stopping, pausing on stop and progress updates. Publish returns RESULT_OK with poster_time;
 * cancel and errors return RESULT_CANCELED.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.VideoViewEx;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频封面的选择过程没有标题条。
 */
public class VKuPickPoster extends Activity {
	private static final String TAG = "VKuPickPoster";

	Context context;
	/**
	 * Set once playback is stopped for good; after that updateProgress returns 0 without touching
	 * the view.
	 */
	boolean playbackStopped = false;

	private String videoPath;

	// 视频文件的长与宽有可能与分辨率中的定义不同，要注意
	int videoWidth;
	int videoHeight;
	private int videoOrientation;

	/** UI控件 */
	private View bottomView;
	private ProgressBar seekBar;

	private ImageView rewindButton;
	private ImageView fastForwardButton;
	private ImageView pauseButton;
	TextView positionText;
	private TextView durationText;
	VideoViewEx videoView;
	
	private StringBuilder formatBuilder;
	private Formatter formatter;
 
	int defaultWidth;
	int defaultHeight;
	
	/**
	 * Reads the launch extras, so it must run before setupViews, because initVideoView needs
	 * videoPath. Missing extras fall back to orientation -1 and a 480 by 360 size, copied into
	 * both the current and default fields.
	 */
	private void loadIntentExtras() {
		Intent intent = getIntent();
		videoPath = intent.getStringExtra("video_path");
		videoOrientation = intent.getIntExtra("video_orientation", -1);
		videoWidth = defaultWidth = intent.getIntExtra("video_width", 480);
		videoHeight = defaultHeight = intent.getIntExtra("video_height", 360);
	}

	boolean controlsShowing;
	boolean isSeeking;
	
	/**
	 * Marks the controls as shown. On a hidden-to-shown change it refreshes progress first so the
	 * bar appears with current values, then updates the play icon and posts MSG_HIDE_CONTROLS to
	 * uiHandler.
	 */
	final void showControls(int delay) {
		if (!controlsShowing) {
			controlsShowing = true;
			updateProgress();
			if (bottomView.getVisibility() != View.VISIBLE) {
				bottomView.setVisibility(View.VISIBLE);
			}
		}
		controlsShowing = true;
		updatePlayPauseIcon();
		uiHandler.sendEmptyMessage(MSG_HIDE_CONTROLS);
	}
	
	/**
	 * Scales the video view to fit the screen while keeping the source aspect ratio, shrinking
	 * whichever screen side is too long. Example: an 800 by 480 screen has ratio 1.67 and a 640 by
	 * 480 video 1.33, so the screen is wider and width becomes 480 times 1.33, giving 640 by 480.
	 */
	final void adjustVideoSize(int srcWidth, int srcHeight) {
		if (srcWidth != videoWidth && srcHeight != videoHeight) {
			if (videoOrientation == 1 || videoOrientation == 2)
				AppLog.debug(TAG, "need portrait orientation");
		}
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		AppLog.debug(TAG, "screen width|height:" + width + "|" + height);
		float screenRatio = (float)width / (float)height;
		float videoRatio = (float)srcWidth / (float)srcHeight;
		AppLog.debug(TAG, "f|f1|i|j:" + screenRatio + "|" + videoRatio + "|" + width + "|" + height);
		if (screenRatio > videoRatio) {
			width = (int)((float)height * videoRatio);
		} else {
			height = (int)((float)width / videoRatio);
		}
		ViewGroup.LayoutParams layoutparams = videoView.getLayoutParams();
		layoutparams.width = width;
		layoutparams.height = height;
		AppLog.debug(TAG, "width:" + layoutparams.width + "|height:" + layoutparams.height);
		videoView.setLayoutParams(layoutparams);
	}

	/** 底部控制条的刷新消息 */
	private static final int MSG_HIDE_CONTROLS = 2;
	private static final int DEFAULT_TIMEOUT = 2000;

	/**
	 * Copies position and duration into the seek bar and time labels and returns the position in
	 * milliseconds, or 0 when stopped, seeking, hidden or without a view.
	 */
	final int updateProgress() {
		if (playbackStopped || videoView == null || isSeeking || !controlsShowing)
			return 0;
		
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (seekBar != null) {
			int bufferPercentage;
			if (duration > 0) {
				// Progress is in thousandths to match setMax(1000), and long math keeps 1000 times
				// the position from overflowing int past about 35 minutes. Example: 30000 of
				// 120000 ms gives 250.
				long l = 1000L * (long)position / (long)duration;
				seekBar.setProgress((int)l);
			}
			bufferPercentage = videoView.getBufferPercentage();
			// Buffer percentage 0 to 100 is scaled by 10 onto the same 0 to 1000 range.
			seekBar.setSecondaryProgress(bufferPercentage * 10);
		}
		
		if (durationText != null)
			durationText.setText(formatTime(duration));
		
		if (positionText != null)
			positionText.setText(formatTime(position));
		
		bottomView.invalidate();
		return position;
	}

    /**
     * True after play starts playback and false after pausePlayback or closeWithResult;
     * closeWithResult and onStop only stop or pause when it is set.
     */
    private boolean playRequested;
    final void play() {
        // Returns early if already playing, leaving playRequested and the controls unchanged.
        if(videoView.isPlaying()) {
            return;
        }
        playRequested = true;
        
        videoView.start();
        showControls(0);
    }
	
	private void startVideo(String videoPath) {
		// Listeners are attached before setVideoURI so they are in place when the view starts
		// loading the source; a null path sets nothing.
		if (videoPath != null) {
			videoView.setOnPreparedListener(preparedListener);
			videoView.setOnCompletionListener(completionListener);
			videoView.setOnErrorListener(errorListener);
			videoUri = Uri.parse(videoPath);
			videoView.setVideoURI(videoUri);
		}
	}
	
	Uri videoUri;

    final void pausePlayback() {
    	if (videoView.isPlaying()) {
    		playRequested = false;
        	videoView.pause();
        	showControls(1000);
    	}
    }

    /**
     * 处理视频播放过程中的异常
     * 1.图片封面不是一个kvid文件。
     * 2.网络异常。
     */
	final void onPlaybackError(int errorType) {
		// Closes the screen first for every error type, then picks a message: type 0 closes
		// silently, 2 and 3 get their own text, and any other type gets the generic play error.
		int err = R.string.error_playvideo;
		closeWithResult();
		switch (errorType) {
		case 0:
			return;
		case 2:
			err = R.string.error_no_kvid;
			break;
		case 3:
			err = R.string.error_network;
			break;
		default:
			break;
		}
		
		AppLog.debug(TAG, "goBack because of error happened, finish()");
		Toast.makeText(context, getString(err), Toast.LENGTH_SHORT).show();
	}

    /**
     * 停止播放并关闭界面。
     */
	final void closeWithResult() {
		// Stops the player only when playback was requested, setting playbackStopped first so
		// updateProgress stops reading the view. Any exception is printed and swallowed, so finish
		// may not be reached.
		try {
			if (videoView != null && playRequested) {
				playbackStopped = true;
				videoView.stopPlayback();
				playRequested = false;
			}
			
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews() {
		initVideoView();
		initBottomControls();
		
		// The publish button is wired only on API level 9 and above and is hidden below it.
		if (Build.VERSION.SDK_INT >= 9)
			findViewById(R.id.publish)
				.setOnClickListener(new PosterPublishClickListener(this));
		else
			findViewById(R.id.publish).setVisibility(View.GONE);
		findViewById(R.id.cancel).setOnClickListener(
				new PosterCancelClickListener(this));
		// Needs bottomView and pauseButton, so it must follow initBottomControls.
		showControls(DEFAULT_TIMEOUT);
	}

	private void initVideoView() {
		videoView = (VideoViewEx) findViewById(R.id.video_view);
        if (videoPath != null) {
    		AppLog.debug(TAG, "videoPath:" + videoPath);
    		startVideo(videoPath);
        }
	}
	
	private void initBottomControls() {
		bottomView = findViewById(R.id.video_bottom_view);
		findViewById(R.id.img_goback).setVisibility(View.GONE); 
		findViewById(R.id.img_scale).setVisibility(View.GONE);
		rewindButton = (ImageView) findViewById(R.id.rew);
		rewindButton.setOnClickListener(rewClickListener);
		fastForwardButton = (ImageView) findViewById(R.id.ffwd);
		fastForwardButton.setOnClickListener(ffwdClickListener);
		pauseButton = (ImageView) findViewById(R.id.pause);
		pauseButton.setOnClickListener(pauseClickListener);
		positionText = (TextView) findViewById(R.id.curr_position);
		durationText = (TextView) findViewById(R.id.duration);
		
		seekBar = (ProgressBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (seekBar instanceof SeekBar) {
				SeekBar seeker = (SeekBar) seekBar;
				seeker.setOnSeekBarChangeListener(seekBarListener);
			}
			seekBar.setMax(1000);
		}
		
		formatBuilder = new StringBuilder();
		// formatter appends into formatBuilder, which formatTime clears before each use.
		formatter = new Formatter(formatBuilder, Locale.getDefault());
	}
	
	private View.OnClickListener pauseClickListener = new PauseClickListener(this);
    /**
     * Updates the icon, then pauses if playing or starts otherwise; callers refresh the controls
     * afterwards.
     */
    final void togglePlayPause() {
		updatePlayPauseIcon();
        if(videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }
    
    final void updatePlayPauseIcon() {
		if (videoView.isPlaying())
			pauseButton.setImageResource(R.drawable.videoplayer_control_pause);
		else
			pauseButton.setImageResource(R.drawable.videoplayer_control_play);
		
		pauseButton.invalidate();
    }

	MediaPlayer.OnPreparedListener preparedListener = new PosterPreparedListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new PosterCompletionListener(this);
	private MediaPlayer.OnErrorListener errorListener = new PosterErrorListener(this);
	
	private View.OnClickListener ffwdClickListener = new SeekForwardListener(this);
	private View.OnClickListener rewClickListener = new SeekBackListener(this);
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new PosterSeekBarListener(this);
	Handler uiHandler = new PickPosterHandler(this);

    /**
     * Turns milliseconds into mm:ss text, adding hours only when there is at least one. Example:
     * 3725000 ms is 3725 s, so 1 hour, 2 minutes and 5 seconds give 1:02:05, while 65000 ms gives
     * 01:05.
     */
    final String formatTime(int millis) {
        int totalSeconds = millis / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        // The shared formatter appends, so the builder is emptied first or old text would prefix
        // the result.
        formatBuilder.setLength(0);
        if(hours > 0)
            return formatter.format("%d:%02d:%02d", new Object[] {
                Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)
            }).toString();
        else
            return formatter.format("%02d:%02d", new Object[] {
                Integer.valueOf(minutes), Integer.valueOf(seconds)
            }).toString();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        boolean handled = true;
        int action = keyevent.getKeyCode();
        // Headset hook, media play-pause and space toggle playback only on the first key-down, not
        // on repeats or key-up.
        if(keyevent.getRepeatCount() == 0 
        		&& keyevent.getAction() == KeyEvent.ACTION_DOWN
        		&& (action == KeyEvent.KEYCODE_HEADSETHOOK || action == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || action == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            showControls(DEFAULT_TIMEOUT);
            if (pauseButton != null)
                pauseButton.requestFocus();
        } else if(action == KeyEvent.KEYCODE_MEDIA_STOP) {
            if(videoView.isPlaying()) {
                videoView.pause();
                updatePlayPauseIcon();
            }
        } else if (action != KeyEvent.KEYCODE_VOLUME_DOWN && action != KeyEvent.KEYCODE_VOLUME_UP) {
        	// Menu键不可用
        	if (action != KeyEvent.KEYCODE_MENU) {
        		showControls(DEFAULT_TIMEOUT);
        		handled = super.dispatchKeyEvent(keyevent);
        	}
        } else
            handled = super.dispatchKeyEvent(keyevent);
        
        return handled;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    	AppLog.debug(TAG, "onCreate");
        requestWindowFeature(1);
        setContentView(R.layout.pick_poster);
        getWindow().setFlags(128, 128);
        context = this;
        // Extras are loaded and the flags reset before setupViews, which starts loading the video
        // and shows the controls.
        loadIntentExtras();
        
		controlsShowing = false;
        isSeeking = false;
        playRequested = false;
		setupViews();
    }

    /**
     * Set by onStop when it paused active playback, so onResume restarts only playback it paused
     * itself.
     */
    private boolean pausedOnStop;

    @Override
    protected void onResume() {
    	AppLog.debug(TAG, "onResume");
		AnalyticsManager.getInstance(getApplicationContext()).onAppEnterForeground();
        super.onResume();
        if (pausedOnStop) {
            pausedOnStop = false;
            videoView.start();
        }
    }

    @Override
    protected void onStop() {
    	AppLog.debug(TAG, "onStop");
        super.onStop();
        // Pauses only playback the user started that was not stopped for good.
        if (playRequested && !playbackStopped && videoView.isPlaying()) {
			videoView.pause();
			pausedOnStop = true;
		}
		AnalyticsManager.getInstance(getApplicationContext()).onAppEnterBackground();
    }

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		AppLog.debug(TAG, "onTouchEvent@@isShowing:" + controlsShowing);
        // A finger lift shows the controls when they are hidden; the event is still passed on.
        if (me.getAction() == MotionEvent.ACTION_UP) {
        	if (!controlsShowing)
        		showControls(0);
        	
        }
        return super.onTouchEvent(me);
	}

}

/**
 * Pause button of the poster picker: toggles playback and keeps the controls up for 2000 ms.
 */
class PauseClickListener implements View.OnClickListener {
	final VKuPickPoster poster;

	PauseClickListener(VKuPickPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		poster.togglePlayPause();
		poster.showControls(2000);
	}
}

/**
 * Cancel button of the poster picker: stops playback and closes with RESULT_CANCELED.
 */
class PosterCancelClickListener implements View.OnClickListener {
	final VKuPickPoster poster;

	PosterCancelClickListener(VKuPickPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		poster.closeWithResult();
	}
}

/**
 * Publish button of the poster picker: returns the shown position, in seconds, as poster_time.
 */
class PosterPublishClickListener implements View.OnClickListener {
	final VKuPickPoster poster;

	PosterPublishClickListener(VKuPickPoster poster) {
		this.poster = poster;
	}

	@Override
	public void onClick(View view) {
		// Pauses before reading the position so it matches the frame on screen. poster_time is in
		// seconds as a float, so 12500 ms gives 12.5.
		poster.videoView.pause();
		Intent data = new Intent();
		data.putExtra("poster_time", poster.videoView.getCurrentPosition() / 1000f);
		poster.setResult(Activity.RESULT_OK, data);
		poster.playbackStopped = true;
		poster.videoView.stopPlayback();
		poster.finish();
	}
}
