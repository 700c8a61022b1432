/*
 * Plays one video full screen, with a tap-to-show controller overlay. onCreate reads the intent,
 * then loadVideo points VideoViewEx at either the given path or a server URL built from the video
 * id, with prepared, completion and error listeners that hold this activity and call its
 * package-private methods. initViews binds the controller, and the handler's SHOW_PROGRESS and
 * FADE_OUT messages drive progress refresh and auto-hide. Play start, pause, resume and
 * interruption go to the analytics tracker, while play start and play end are also sent to the
 * server as requests. loadVideo must run before showController, because updatePlayIcon reads
 * videoView.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.Transaction;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoPlayRequest;
import com.mirovik.vku.api.VideoPlayedRequest;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.VideoViewEx;

import java.util.Formatter;
import java.util.Locale;

public class VideoPlayer extends Activity {

	/**
	 * Handler message codes; they share values with the error types below but live in a different
	 * namespace (msg.what versus showError's argument).
	 */
	private static final int SHOW_PROGRESS = 2;
	private static final int FADE_OUT = 1;

	/**
	 * Error types passed to showError: END_REACHED exits quietly, and the others pick the toast
	 * text.
	 */
	private static final int END_REACHED = 0;
	private static final int CAN_NOT_PLAY = 2;
	private static final int NETWORK_ERROR = 3;

	private static final String TAG = "VideoPlayer";

	private View loadingView;
	private View controllerView;
	VideoViewEx videoView;

	private ImageView goBackButton;
	private ImageView scaleButton;
	private ImageView rewButton;
	private ImageView ffwdButton;
	private ImageView pauseButton;
	private TextView durationText;
	TextView currentPositionText;
	private ProgressBar seekBar;

	private Context context;

	/**
	 * True while the view is stretched to the screen by applyVideoAspect, false after
	 * fitViewToDisplay; onCreate starts it at true.
	 */
	boolean scaled;
	/**
	 * While true, updateProgress leaves the controller views untouched and returns 0.
	 */
	boolean seeking;
	boolean controllerShowing;

	private String kVideoId;

	private String videoPath;

	private StringBuilder formatBuilder;
	private Formatter formatter;

	int reserved1;
	int reserved2;
	/**
	 * Intent-supplied video size, 480x360 when the extras are absent; applyVideoAspect compares
	 * the player's reported size against it.
	 */
	int videoWidth;
	int videoHeight;

	Uri videoUri;
	private int videoOrientation;

	AnalyticsManager tracker;

	/**
	 * Set by startPlayback and cleared by exitPlayer; it gates resuming in onResume and sending
	 * the played request.
	 */
	private boolean started;

	/**
	 * Records that onStop paused active playback, so onResume restarts only what it paused itself.
	 */
	private boolean pausedOnStop;

	/**
	 * Intent-read time; startPlayback subtracts it to report how many seconds passed before
	 * playback began.
	 */
	long startTime;

	private View.OnClickListener pauseClickListener = new ShowControlsListener(
			this);

	MediaPlayer.OnPreparedListener preparedListener = new VideoPlayerPreparedListener(
			this);

	private MediaPlayer.OnCompletionListener completionListener = new VideoPlayerCompletionListener(
			this);

	private MediaPlayer.OnErrorListener errorListener = new VideoPlayerErrorListener(
			this);

	private View.OnClickListener ffwdClickListener = new SeekForwardClickListener(
			this);

	private View.OnClickListener rewClickListener = new RewindClickListener(
			this);

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(
			this);

	Handler handler = new VideoPlayerHandler(this);

	String videoId;
	String category;

	/**
	 * Missing extras fall back to an unspecified orientation and 480x360; the tap is tracked only
	 * when tracker is already set and a video id exists.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		this.videoPath = intent.getStringExtra("video_path");
		this.videoId = intent.getStringExtra("vid");
		this.kVideoId = intent.getStringExtra("kvid");
		this.videoOrientation = intent.getIntExtra("video_orientation",
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		this.videoWidth = intent.getIntExtra("video_width", 480);
		this.videoHeight = intent.getIntExtra("video_height", 360);
		this.category = intent.getStringExtra("category");
		startTime = System.currentTimeMillis();
		if (this.videoId != null && tracker != null) {
			tracker.trackPlayTap(this.videoId + "", this.category, true);
		}
	}

	/**
	 * Each call cancels any pending FADE_OUT and schedules a new one, so two calls 1000 ms apart
	 * with 2000 hide the controller 3000 ms after the first; a timeout of 0 leaves it up until
	 * hidden explicitly.
	 */
	void showController(int timeout) {
		if (!controllerShowing) {
			updateProgress();
			if (controllerView.getVisibility() == View.GONE) {
				controllerView.setVisibility(View.VISIBLE);
			}
		}
		controllerShowing = true;
		updatePlayIcon();
		handler.sendEmptyMessage(SHOW_PROGRESS);
		handler.removeMessages(FADE_OUT);
		Message msg = handler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			handler.sendMessageDelayed(msg, timeout);
		}
	}

	private void initPlayer() {
		loadVideo();
		initViews();
		showController(2000);
	}

	/**
	 * Keeps the video's aspect ratio and only shrinks, never enlarges. On an 800x480 screen a
	 * 480x360 video stays 480x360, since the screen is wider and 360 fits; a 1280x720 video takes
	 * the else branch, width capped to 800, height 800/1.778 = 450.
	 */
	final void fitViewToDisplay(int width, int height) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		float videoWidth = width;
		float videoHeight = height;
		float videoAspect = videoWidth / videoHeight;
		float screenAspect = (float) screenWidth / screenHeight;
		if (screenAspect > videoAspect) {
			if (videoHeight > screenHeight) {
				videoHeight = screenHeight;
			}
			videoWidth = videoAspect * videoHeight;
		} else {
			if (videoWidth > screenWidth) {
				videoWidth = screenWidth;
			}
			videoHeight = videoWidth / videoAspect;
		}
		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		layoutParams.width = (int) videoWidth;
		layoutParams.height = (int) videoHeight;
		AppLog.debug(TAG, "width:" + layoutParams.width + "|height:"
				+ layoutParams.height);
		videoView.setLayoutParams(layoutParams);
		scaled = false;
	}

	/**
	 * Does nothing if already playing. Only state 2 sends the play request and tracks the start
	 * delay, for example 3500 ms gives 3 s; other states just start playback and show the
	 * controller for 1000 ms.
	 */
	final void startPlayback(int state) {
		loadingView.setVisibility(View.GONE);
		if (!videoView.isPlaying()) {
			if (state == 2) {
				VideoPlayRequest request = new VideoPlayRequest();
				request.userId = UserManager.getUserId();
				request.videoId = videoId;

				TransactionManager.getInstance().execute2(request,
						new NoopLoadCallback(this));
				if (tracker != null && videoId != null) {
					int usedSec = (int) (System.currentTimeMillis() - startTime) / 1000;
					tracker.trackStart(videoId + "", category, usedSec);
				}
			}
			started = true;
			videoView.start();
			showController(1000);
		}
	}

	/**
	 * Scales up or down so the video fills one screen dimension. On 800x480 (ratio 1.667) a
	 * 480x360 video (1.333) gets height 480 and width (int)(480*1.333) = 640. The orientation test
	 * only logs.
	 */
	final void applyVideoAspect(int mVideoWidth, int mVideoHeight) {
		if ((mVideoWidth != videoWidth) && (mVideoHeight != videoHeight)
				&& ((videoOrientation == 1) || (videoOrientation == 2))) {
			AppLog.debug(TAG, "need portrait orientation");
		}

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int i = display.getWidth();
		int j = display.getHeight();

		AppLog.debug(TAG, "screen width|height:" + i + "|" + j);
		float f = (float) i / j;
		float f1 = (float) mVideoWidth / mVideoHeight;

		AppLog.debug(TAG, "f|f1|i|j:" + f + "|" + f1 + "|" + i + "|" + j);

		int width;
		int height;

		if (f > f1) {
			width = (int) (j * f1);
			height = j;
		} else {
			width = i;
			height = (int) (i / f1);
		}

		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		AppLog.debug(TAG, "width:" + layoutParams.width + "|height:"
				+ layoutParams.height);
		videoView.setLayoutParams(layoutParams);
		scaled = true;
	}

	/**
	 * A direct path takes priority over a video id; with neither, message 4 with CAN_NOT_PLAY is
	 * queued, so it is handled after onCreate finishes and the views exist.
	 */
	private void loadVideo() {
		videoView = (VideoViewEx) findViewById(R.id.video_view);
		if (videoPath != null) {
			AppLog.debug(TAG, "videoPath:" + videoPath);
			playUri(videoPath);
		} else if (videoId != null) {
			String videoUrl = Transaction.baseUrl + "/s3/playVideo.action"
					+ "?vid=" + videoId + "&uid=" + UserManager.getUserId();
			playUri(videoUrl);
		} else {
			// nothing to play: let the handler report the error
			Message msg = Message.obtain();
			msg.what = 4;
			msg.arg1 = CAN_NOT_PLAY;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Listeners are attached before setVideoURI so preparation and error callbacks for this URI
	 * reach them.
	 */
	private void playUri(String uri) {
		if (uri != null) {
			videoView.setOnPreparedListener(preparedListener);
			videoView.setOnCompletionListener(completionListener);
			videoView.setOnErrorListener(errorListener);
			videoUri = Uri.parse(uri);
			videoView.setVideoURI(videoUri);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLog.debug(TAG, "onConfigurationChanged");
	}

	/**
	 * tracker is set before readIntent; the state flags are reset before initPlayer because
	 * showController branches on controllerShowing.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		context = this;
		tracker = AnalyticsManager.getInstance(getApplicationContext());
		// tracker must be set before readIntent, which tracks the tap through it.
		readIntent();
		controllerShowing = false;
		seeking = false;
		scaled = true;
		started = false;
		initPlayer();
	}

	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");
		super.onResume();
		if (tracker != null) {
			tracker.onAppEnterForeground();
		}
		if (pausedOnStop) {
			pausedOnStop = false;
			if (this.started) {
				videoView.start();
			}
		}
	}

	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		super.onStop();
		// Only pauses when this activity started playback and it is currently running, then marks
		// pausedOnStop for onResume.
		if (this.started && videoView.isPlaying()) {
			videoView.pause();
			pausedOnStop = true;
		}
		if (tracker != null) {
			tracker.onAppEnterBackground();
		}
	}

	private void initViews() {
		loadingView = findViewById(R.id.video_loading_view);
		controllerView = findViewById(R.id.video_controller_view);
		goBackButton = (ImageView) findViewById(R.id.img_goback);
		goBackButton.setOnClickListener(new BackButtonListener(this));
		scaleButton = (ImageView) findViewById(R.id.img_scale);
		scaleButton.setOnClickListener(new ScaleClickListener(this));
		rewButton = (ImageView) findViewById(R.id.rew);
		rewButton.setOnClickListener(rewClickListener);
		ffwdButton = (ImageView) findViewById(R.id.ffwd);
		ffwdButton.setOnClickListener(ffwdClickListener);
		pauseButton = (ImageView) findViewById(R.id.pause);
		pauseButton.setOnClickListener(pauseClickListener);
		currentPositionText = (TextView) findViewById(R.id.curr_position);
		durationText = (TextView) findViewById(R.id.duration);
		seekBar = (ProgressBar) findViewById(R.id.seekbar);
		// The max of 1000 makes progress per-mille; the change listener is attached only when the
		// view really is a SeekBar.
		if (seekBar != null) {
			if (seekBar instanceof SeekBar) {
				((SeekBar) seekBar).setOnSeekBarChangeListener(seekBarListener);
			}
			seekBar.setMax(1000);
		}
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
	}

	/**
	 * The formatter appends to formatBuilder, so the builder is cleared first. 3725000 ms gives
	 * "1:02:05", while 65000 ms gives "01:05" with no hour field.
	 */
	final String formatTime(int position) {
		int second = position / 1000 % 60;
		int minute = (position / 1000 / 60) % 60;
		int hour = position / 1000 / 3600;
		formatBuilder.setLength(0);
		if (hour > 0) {
			return formatter.format("%d:%02d:%02d", new Object[] { hour,
					minute, second }).toString();
		} else {
			return formatter.format("%02d:%02d", new Object[] { minute, second })
					.toString();
		}
	}

	/**
	 * Returns the position in ms, or 0 when skipped. Progress uses long arithmetic: 1000*position
	 * in int would overflow past about 2147483 ms (roughly 35.8 minutes). For example, 30000 of
	 * 120000 ms gives 250. The buffer percent is times 10 to match the 1000 scale.
	 */
	final int updateProgress() {
		if (videoView == null || seeking || !controllerShowing) {
			return 0;
		}
		int position = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		if (seekBar != null) {
			if (duration > 0) {
				long pos = 1000L * position / duration;
				seekBar.setProgress((int) pos);
			}
			int percent = videoView.getBufferPercentage();
			seekBar.setSecondaryProgress(percent * 10);
		}

		if (durationText != null) {
			durationText.setText(formatTime(duration));
		}
		if (currentPositionText != null) {
			currentPositionText.setText(formatTime(position));
		}
		controllerView.invalidate();
		return position;
	}

	/**
	 * Does nothing while the video is paused, so a paused player keeps its controller visible;
	 * otherwise it stops the SHOW_PROGRESS refresh and hides the view.
	 */
	final void hideController() {
		if (!videoView.isPlaying()) {
			return;
		}

		if (controllerShowing) {
			handler.removeMessages(SHOW_PROGRESS);
			if (controllerView.getVisibility() == View.VISIBLE) {
				controllerView.setVisibility(View.GONE);
				controllerView.invalidate();
			}
		}
		controllerShowing = false;
	}

	/**
	 * The pause report uses the position in whole seconds, for example 61500 ms gives 61; both
	 * branches report to the tracker only when a video id exists.
	 */
	final void togglePlayPause() {
		updatePlayIcon();
		if (videoView.isPlaying()) {
			videoView.pause();
			if (tracker != null && videoId != null) {
				AppLog.debug(TAG, "getCurrentPosition():"
						+ videoView.getCurrentPosition());
				int sec = videoView.getCurrentPosition() / 1000;
				tracker.trackPause(videoId + "", this.category, sec);
			}
		} else {
			videoView.start();
			if (tracker != null && videoId != null) {
				tracker.trackResume(videoId + "", this.category);
			}
		}
	}

	/**
	 * Only the first key-down of headset, play/pause or space toggles playback; repeats and
	 * key-ups of those keys fall through to the default path. Stop is consumed and pauses. Volume
	 * keys pass through without showing the controller. Menu hides it, and any other key shows it
	 * for 2000 ms.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		boolean uniqueDown = event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN;
		if (uniqueDown
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
						|| keyCode == KeyEvent.KEYCODE_SPACE)) {
			togglePlayPause();
			showController(2000);
			if (pauseButton != null) {
				pauseButton.requestFocus();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (videoView.isPlaying()) {
				videoView.pause();
				updatePlayIcon();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.dispatchKeyEvent(event);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			hideController();
			return true;
		}
		showController(2000);
		return super.dispatchKeyEvent(event);
	}

	final void updatePlayIcon() {
		if (videoView.isPlaying()) {
			pauseButton.setImageResource(R.drawable.videoplayer_control_pause);
		} else {
			pauseButton.setImageResource(R.drawable.videoplayer_control_play);
		}
		pauseButton.invalidate();
	}

	/**
	 * Always exits through exitPlayer and reports an interruption, even for END_REACHED, which
	 * returns before any toast; unknown types keep the generic play-error text.
	 */
	final void showError(int errorType) {
		int errorId = R.string.error_playvideo;
		if (tracker != null && videoId != null) {
			tracker.trackInterrupt(videoId + "", this.category);
		}
		exitPlayer();
		switch (errorType) {
		case END_REACHED:
			return;
		case CAN_NOT_PLAY:
			errorId = R.string.error_no_kvid;
			break;
		case NETWORK_ERROR:
			errorId = R.string.error_network;
			break;
		default:
			break;
		}
		AppLog.debug(TAG, "goBack because of error happened, finish()");
		Toast.makeText(context, getString(errorId), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The played request is sent at most once, because started is cleared after stopPlayback;
	 * finish runs unless an earlier step throws, and any exception is only printed.
	 */
	final void exitPlayer() {
		try {
			if (videoView != null && started) {
				videoView.stopPlayback();
				started = false;
				VideoPlayedRequest request = new VideoPlayedRequest();
				request.uid = UserManager.getUserId();
				request.vid = videoId;
				TransactionManager.getInstance().execute2(request,
						new EmptyLoadCallback(this));
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An ACTION_UP toggles the controller, showing it with no timeout; hiding has no effect while
	 * paused, because hideController returns early.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		AppLog.debug(TAG, "onTouchEvent@@isShowing:" + controllerShowing);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (controllerShowing) {
				hideController();
			} else {
				showController(0);
			}
		}
		return super.onTouchEvent(event);

	}

	/**
	 * Same toggle as onTouchEvent for trackball release events.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		AppLog.debug(TAG, "onTrackballEvent@@isShowing:" + controllerShowing);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (controllerShowing) {
				hideController();
			} else {
				showController(0);
			}
		}
		return super.onTrackballEvent(ev);
	}
}
