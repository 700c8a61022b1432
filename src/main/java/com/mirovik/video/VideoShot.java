/*
 * Runs a camera preview on a SurfaceView where the user picks a color effect, flash and front or
 * back camera, then records a clip of about 30 seconds with MediaRecorder and hands the file to
 * VideoPublish. onCreate reads the publish extras, sizes the surface and wires the listeners.
 * startPreview2 opens the camera, and configureCamera chooses the effect, preview size, focus and
 * flash. startRecording prepares a recorder on the unlocked camera and starts handler messages
 * that reschedule themselves to blink the icon and count down. stopRecording stops, syncs and
 * releases the recorder and camera before opening VideoPublish, and failures while opening,
 * configuring or starting go through onCameraError.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.LocationHelper;
import com.mirovik.vku.data.VkuUtils;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.CameraEffectAdapter;
import com.mirovik.vku.view.ShakeFocusDetector;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.util.List;

public class VideoShot extends Activity implements android.hardware.Camera.PreviewCallback {
    private static final String LOG_TAG = "VideoShot";

    private Camera camera = null;
    private Camera.Parameters cameraParams;
    private SurfaceView surfaceView;
    
    private Camera.Size previewSize = null;
    SurfaceHolder surfaceHolder = null;
    int previewState;
    boolean stopped = false;
    boolean previewing = false;
    boolean autoFocusSupported = false;
    boolean recording = false;
    private int videoFps = 30;
    private String videoPath;
    private FileDescriptor recordFd;
    private FileOutputStream recordStream;
    /**
     * Current camera color effect
     */
    private String colorEffect;
    
    ImageView flashButton;
    
    private ImageView flipButton;
    private View flipView;
    /**
     * Holds a CAMERA_FACING constant, not a device index. Because it is static, it outlives the
     * activity, and onCreate resets it to the back camera each time.
     */
    private static int cameraId;
    private int cameraCount;
    
    private TextView timerText;

    private OrientationListener orientationHelper;
    private int videoOrientation;
    Context context;
    Handler handler = new VideoShotHandler(this);

    
    private int blinkCount = 0;
    ShakeFocusDetector orientationSensor;
    /**
     * Screen orientation.
     */
    int screenOrientation;
    /** For record */
    private MediaRecorder recorder;
    private LocationHelper session;
    View captureButton;
    View captureTip;
    ListView effectsList;
    private CameraEffectAdapter effectsAdapter;
    
    private boolean paused = false;
    
    private ImageView importButton;
    
    private ImageView captureIcon;
    /**
     * Seconds left, shown and then decremented once per tick. openPublish reports 30 minus this
     * value as the duration.
     */
    int countdown = 30;
    
    boolean flashOn = false;

    /**Flash toggle view*/
    private View flashView;
    private ImageView captureBackButton;
    private View toolbar;
    
    
    private String publishVid;
    private String publishPvid;
    private String publishPvtitle;
    private String[] publishLabel;
    /**
     * Published type
     */
    private int publishType;
    private View selectEffectsButton;
    
    private AnalyticsManager statsManager;

    /**
     * Choose a reasonable size for video resolution from supported preview
     * sizes.
     * 
     * @param previewSizes Supported preview sizes of specific camera.
     * @return A reasonable size for video resolution.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> previewSizes) {
        Camera.Size result = null;
        // r is 0.75, a 4:3 height-to-width ratio. The first pass only accepts sizes whose width
        // equals targetWidth and whose height is within 50 of targetWidth times r.
        float r = (float) 360 / 480;
        int minWidthDiff = Integer.MAX_VALUE;
        int targetWidth = 480;

        Display display = getWindowManager().getDefaultDisplay();
        // display.getWidth follows the current screen orientation, so a narrow screen lowers the
        // target width.
        if (display.getWidth() < targetWidth) {
            targetWidth = display.getWidth();
        }

        for (Camera.Size size : previewSizes) {
            AppLog.debug(LOG_TAG, "size.width | size.height:" + size.width + " | " + size.height);
            // With targetWidth 480, targetHeight is 360. Given 480x320 (diff 40) and 480x360 (diff
            // 0), 480x360 wins, while 480x480 (diff 120) is rejected.
            if (size.width == targetWidth) {
                int targetHeight = Math.round(targetWidth * r);
                AppLog.debug(LOG_TAG, "targetHeight:" + targetHeight);
                int heightDiff = Math.abs(size.height - targetHeight);
                if (heightDiff <= 50 && minWidthDiff > heightDiff) {
                    minWidthDiff = heightDiff;
                    result = size;
                }
            }
        }

        // The fallback runs only when the first pass found nothing, so minWidthDiff is still
        // MAX_VALUE here. It picks the narrowest size at least targetWidth wide. If every size is
        // narrower, or the list is empty, the method returns null.
        if (result == null) {
            for (Camera.Size size : previewSizes) {
                int wDiff = size.width - targetWidth;
                if (wDiff < 0) {
                    continue;
                }

                if (minWidthDiff > wDiff) {
                    minWidthDiff = wDiff;
                    result = size;
                }
            }

        }

        return result;
    }
   
    private void setPreviewLayout(int profileWidth, int profileHeight) {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        AppLog.debug(LOG_TAG, "screen width|height:" + width + "|" + height);
        // Shrinks one side so the surface keeps the profile's aspect ratio inside the screen. For
        // an 800x480 screen and a 480x360 profile, f is about 1.67 and f1 about 1.33, so the width
        // becomes 480*1.33=640 and the height stays 480.
        float f = (float) width / (float) height; 
        float f1 = (float) profileWidth / (float) profileHeight;
        
        AppLog.debug(LOG_TAG, "f|f1|i|j:" + f + "|" + f1 + "|" + width + "|" + height);
        if (f > f1) {
            width = (int) ((float) height * f1);
        } else {
            height = (int) ((float) width / f1);
        }
        // The 480x320 constructor values are overwritten on the next two lines.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(480, 320);
        layoutParams.width = width;
        layoutParams.height = height;
        AppLog.debug(LOG_TAG, "width:" + layoutParams.width + "|height:" + layoutParams.height);
        surfaceView.setLayoutParams(layoutParams);
    }

    boolean setColorEffect(String profile) {
        // The effect is remembered even if applying it fails, so configureCamera retries it on the
        // next preview. The method returns false on any exception, including a null camera.
        colorEffect = profile;
        boolean ret = true;
        try {
            cameraParams = camera.getParameters();
            cameraParams.setColorEffect(colorEffect);
            camera.setParameters(cameraParams);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            AppLog.debug(LOG_TAG, "Set effects for " + profile + " failed");
        }
        return ret;
    }
    
    /**
     * Needs cameraParams to be fetched already. The method writes the chosen mode back with
     * setParameters.
     */
    private void setFocusMode(List<String> modes) {
        boolean isContinuousSupported = false;
        autoFocusSupported = false;
        if (modes != null) {
            for (int i = 0; i < modes.size(); ++i) {
                AppLog.debug(LOG_TAG, "focus mode(i|mode):" + i + "|" + modes.get(i));
                if (modes.get(i).equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    autoFocusSupported = true;
                }

                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                        && modes.get(i).equals("continuous-video")) {
                    isContinuousSupported = true;
                }
            }
        }

        // Continuous video focus is preferred over auto. Choosing it clears autoFocusSupported,
        // which turns triggerAutoFocus into a no-op.
        if (isContinuousSupported) {
            autoFocusSupported = false;
            cameraParams.setFocusMode("continuous-video");
        }
        if (autoFocusSupported) {
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(cameraParams);
    }

    public static Camera openCamera() {
        // Returns null instead of throwing; startPreview2 treats null as a camera error.
        Camera ret = null;
        try {
            ret = openCameraById();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void initSensor() {
        orientationSensor = new ShakeFocusDetector((SensorManager) getSystemService(SENSOR_SERVICE), handler);
    }
    
    private void bindViews() {
        timerText = (TextView) findViewById(R.id.txt_timer);
        captureTip = findViewById(R.id.view_capture_tip);
        flipView = findViewById(R.id.view_flip);
        flipView.setOnClickListener(new CameraSwitchListener(this));
        flashView = findViewById(R.id.view_flash);
        flashView.setOnClickListener(new FlashToggleListener(this));
        flipButton = (ImageView) findViewById(R.id.btn_camera_flip);
        flashButton = (ImageView) findViewById(R.id.btn_camera_flash);
        
        updateCameraButtons();
    }
    
    private int countCameras() {
        int count = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            count = Camera.getNumberOfCameras();
        }
        AppLog.debug(LOG_TAG, "there are " + count + " cameras");
        return count;
    }
    
    private static Camera openCameraById() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // cameraId holds a CAMERA_FACING constant; the camera with that facing is looked up
            // by index.
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraId) {
                    return Camera.open(i);
                }
            }
            // When no camera has the wanted facing, the facing constant is passed to Camera.open
            // as an index. Before Gingerbread, only the default camera can be opened.
            return Camera.open(cameraId);
        } else {
            return Camera.open();
        }
    }
    
    final void switchCamera() {
        // Does nothing without an open camera or while recording. Otherwise it flips the facing
        // and reopens through startPreview2, so the new camera is reconfigured from scratch.
        if (camera != null && !recording) {
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            releaseCamera();
            startPreview2();
        }
    }
    
    final void startPreview2() {
        // Reuses an open camera. Opening failure ends the activity through onCameraError.
        if (camera == null) {
            camera = openCamera();
            if (camera == null) {
                AppLog.debug(LOG_TAG, "failed to open camera");
                onCameraError();
                return;
            }
        }

        // Preview is stopped before the parameters are rewritten and restarted below.
        if (previewing) {
            AppLog.debug(LOG_TAG, "stop preview first");
            camera.stopPreview();
            previewing = false;
        }

        cameraParams = camera.getParameters();
        try {
            // The display surface is attached before configureCamera and startPreview, so the
            // preview starts on the view with the chosen size, effect and focus.
            camera.setPreviewDisplay(surfaceView.getHolder());
            configureCamera();

            AppLog.debug(LOG_TAG, "startPreview(foscus-mode):" + cameraParams.getFocusMode());
            camera.startPreview();
            previewing = true;
            if (handler != null) {
                // message 3 triggers auto focus
                handler.sendEmptyMessageDelayed(3, 500);
            }
        } catch (Exception e) {
            AppLog.debug(LOG_TAG, "Error setting camera preview: " + e.getMessage());
            e.printStackTrace();
            onCameraError();
        }
    }

    private void configureCamera() {
        try {
            if (cameraParams == null) {
                cameraParams = camera.getParameters();
            }
            List<String> supported = cameraParams.getSupportedColorEffects();
            AppLog.debug(LOG_TAG, "Camera effects list:" + supported);
            // After a switch, the new camera may lack the current effect. In that case it falls
            // back to none and checks row 0 of the list, and the adapter is refilled with this
            // camera's effects.
            if (!supported.contains(colorEffect)) {
                colorEffect = Camera.Parameters.EFFECT_NONE;
                effectsList.setItemChecked(0, true);
            }
            effectsAdapter.setItems(supported);
            cameraParams.setColorEffect(colorEffect);
            effectsAdapter.notifyDataSetChanged();
            previewSize = findPreviewSize(cameraParams.getSupportedPreviewSizes());
            // With no usable size, only an error is logged; the preview still starts, but
            // prepareRecorder will later refuse to record.
            if (previewSize != null) {
                AppLog.debug(LOG_TAG,
                        "target preview size(width | height):" + previewSize.width + " | "
                                + previewSize.height);
                cameraParams.setPreviewSize(previewSize.width, previewSize.height);
                // The preview size is applied before the focus modes are read. setFocusMode then
                // applies its own change.
                camera.setParameters(cameraParams);
                List<String> modes = cameraParams.getSupportedFocusModes();
                setFocusMode(modes);
                cameraParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                cameraParams.setJpegQuality(100);
                // updateFlashMode replaces cameraParams with a freshly read copy before setting
                // the flash mode.
                updateFlashMode();
                cameraParams.set("meter-mode", "meter-average");
                camera.setParameters(cameraParams);
            } else {
                AppLog.error(LOG_TAG, "fail to get target preview size");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCameraError();
        }
    }

    final void triggerAutoFocus() {
        // Skipped while recording, because the recorder owns the unlocked camera, and skipped when
        // setFocusMode chose continuous focus.
        if (camera != null && !recording && autoFocusSupported) {
            try {
                camera.autoFocus(new AutoFocusListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called when recording starts to clear the toolbar and side controls from the preview.
     */
    private void hideControls() {
        captureTip.setVisibility(View.GONE);
        captureBackButton.setVisibility(View.GONE);
        importButton.setVisibility(View.GONE);
        flashView.setVisibility(View.GONE);
        flipButton.setVisibility(View.GONE);
        toolbar.setBackgroundDrawable(null);
        effectsList.setVisibility(View.GONE);
    }

    private void updateCameraButtons() {
        timerText.setVisibility(View.GONE);
        flipView.setVisibility(View.GONE);
        // The flip control appears only when more than one camera was counted. On API levels below
        // Gingerbread, countCameras always reports 1.
        if (cameraCount > 1) {
            flipView.setVisibility(View.VISIBLE);
            flipButton.setVisibility(View.VISIBLE);
            flipButton.setEnabled(true);
        }
        flashView.setVisibility(View.VISIBLE);
    }
    
    private void initEffectsList() {
        effectsList = (ListView) findViewById(R.id.camera_effects_list);
        effectsAdapter = new CameraEffectAdapter(this);
        effectsList.setAdapter(effectsAdapter);
        
        effectsList.setDivider(null);
        effectsList.setItemChecked(0, true);
        effectsList.setVerticalScrollBarEnabled(true);
        effectsList.setOnItemClickListener(new VideoItemClickListener(this));
        
        selectEffectsButton = findViewById(R.id.btn_select_effects);
        importButton = (ImageView) findViewById(R.id.btn_import);
        importButton.setOnClickListener(new ImportVideoClickListener(this));
        
        toolbar = findViewById(R.id.video_shot_toolbar);
        
        captureBackButton = (ImageView) findViewById(R.id.btn_capture_back);
        captureBackButton.setOnClickListener(new VideoShotCloseListener(this));
        captureIcon = (ImageView) findViewById(R.id.icon_capture);
        captureButton = findViewById(R.id.button_capture);
        // The capture button starts unclickable here and again in every onResume.
        captureButton.setClickable(false);
        captureButton.setOnClickListener(new RecordClickListener(this));
    }
    
    final void goToLogin() {
    	final Intent intent = new Intent(context, VkuLogin.class);
        startActivity(intent);
    }
    
    /**
     * The recorder is released before the camera, since the recorder holds the camera after it is
     * unlocked. The toast is built from the stored context after finish.
     */
    private void onCameraError() {
        AppLog.debugWithThrowable("@@@@@@@@@", "exitWithError", new Throwable());
        releaseRecorder();
        releaseCamera();
        finish();
        Toast.makeText(context, R.string.error_record_init, Toast.LENGTH_SHORT).show();
    }
    
    
    private void resetCaptureIcon() {
        captureIcon.setImageResource(R.drawable.ico_capture);
    }
    
    private void hideTimer() {
        timerText.setVisibility(View.GONE);
    }

    final void blinkCaptureIcon() {
        // Toggles the icon once per second through message 0. Even counts show the normal icon and
        // odd counts show the selected one, and the cycle ends by itself once recording is false.
        if (recording) {
            if (blinkCount % 2 == 0) {
                resetCaptureIcon();
            } else {
                captureIcon.setImageResource(R.drawable.ico_capture_sel);
            }
            ++blinkCount;
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
    
    final void tickCountdown() {
        if (recording) {
            // During recording the flip view stays visible but disabled, so the camera cannot be
            // switched mid-clip.
            if (flipView.getVisibility() != View.VISIBLE) {
                flipView.setVisibility(View.VISIBLE);
            }
            flipView.setEnabled(false);
            if (timerText.getVisibility() != View.VISIBLE) {
                timerText.setVisibility(View.VISIBLE);
            }
            // The current value is shown before it is decremented. Starting at 30, the timer shows
            // 30 down to 0 over 31 ticks, and after 0 the value becomes -1 and message 2 is sent
            // at once instead of another tick.
            timerText.setText(Integer.valueOf(countdown).toString());
            --countdown;
            if (countdown < 0) {
                handler.sendEmptyMessage(2);
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    final void updateFlashMode() {
        // Not applied while recording, because the camera is unlocked to MediaRecorder then. Torch
        // is used instead of a flash, since video needs continuous light.
        if (camera != null && cameraParams != null && !recording) {
            try {
                cameraParams = camera.getParameters();
                if (flashOn) {
                    cameraParams.setFlashMode("torch");
                } else {
                    cameraParams.setFlashMode("off");
                }
                camera.setParameters(cameraParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean prepareRecorder() {
        boolean ret = false;
        // Returns true only when every step succeeded and prepare ran. It requires previewSize,
        // surfaceHolder and camera to be set, or nothing is attempted.
        if (previewSize == null) {
            AppLog.debug(LOG_TAG, "oops, video size is null");
        } else if (surfaceHolder != null && camera != null) {
            try {
                recorder = new MediaRecorder();
                // The camera must be unlocked before MediaRecorder can take it.
                camera.unlock();
                recorder.setCamera(camera);
                // MediaRecorder requires sources before the output format, and size, rate,
                // encoders and output after the format, so these calls cannot be reordered freely.
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setVideoFrameRate(videoFps);

                // The video size equals the chosen preview size, which openPublish also reports as
                // the video width and height.
                recorder.setVideoSize(previewSize.width, previewSize.height);
                recorder.setVideoEncodingBitRate(800000);
                File tempFile = VkuUtils.getOutputFile(2);
                videoPath = tempFile.getAbsolutePath();
                // The stream is kept in a field so its descriptor stays valid while recording.
                // stopRecording syncs it, and releaseRecorder closes it.
                recordStream = new FileOutputStream(tempFile);
                recordFd = recordStream.getFD();
                recorder.setOutputFile(recordFd);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                recorder.setPreviewDisplay(surfaceHolder.getSurface());
                recorder.prepare();
                
                ret = true;
            } catch (Exception e) {
                AppLog.debug(LOG_TAG, "IOException preparing MediaRecorder: " + e.getMessage());
                e.printStackTrace();
                // Failure releases the partial recorder and closes the stream, and the caller then
                // goes to onCameraError.
                releaseRecorder();
            }
        } else {
            AppLog.verbose(LOG_TAG, "Surface holder is null. Wait for surface changed.");
        }
        return ret;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            AppLog.debug(LOG_TAG, "releaseMediaRecorder");
            try {
                // recorder is set to null only if reset and release both succeed. The stream below
                // is closed whatever happens to the recorder.
                recorder.reset();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (recordStream != null) {
            try {
                recordStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recordStream = null;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            AppLog.debug(LOG_TAG, "releaseCamera");
            try {
                // previewing and camera are cleared only when stopPreview and release do not
                // throw.
                camera.stopPreview();
                camera.release();
                previewing = false;
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void lockOrientation() {
        AppLog.debug(LOG_TAG, "mScreenOrientation:" + screenOrientation);
        // Sets 3 whatever screenOrientation holds, and openPublish passes the value on as
        // video_orientation.
        videoOrientation = 3;
    }

    void startRecording() {
        if (prepareRecorder()) {
            // Resets the countdown and the blink phase for the new clip.
            countdown = 30;
            blinkCount = 0;
            try {
                session = new LocationHelper(getApplicationContext());
                session.requestLocation();
                // recording is set only after start returns. A throw here, or a failed
                // prepareRecorder, falls through to onCameraError.
                recorder.start();
                recording = true;
                hideControls();
                // Both calls run once now and then reschedule themselves through the handler while
                // recording stays true.
                blinkCaptureIcon();
                tickCountdown();
                lockOrientation();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        onCameraError();
    }
 
    void stopRecording() {
        if (recorder != null) {
        	try {
        	    // MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
        	    // for example right after start. That case is treated as a camera error and
        	    // nothing is published.
        	    recorder.stop();
        	} catch (RuntimeException e) {
        	    e.printStackTrace();
        	    recording = false;
        	    onCameraError();
        	    return;
        	}
        }
        if (recordFd != null) {
            try {
                // Flushes the written video to storage before releaseRecorder closes the stream,
                // so VideoPublish reads a complete file.
                recordFd.sync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        releaseRecorder();
        releaseCamera();
        recording = false;
        resetCaptureIcon();
        hideTimer();
        // openPublish also finishes this activity.
        openPublish();
    }

    void openPublish() {
        final Intent publishIntent = new Intent(this, VideoPublish.class);
        publishIntent.putExtra("video_path", videoPath);
        // If stopped with countdown at 20, the reported duration is 10. If the timer ran out,
        // countdown is -1 and the duration is 31.
        publishIntent.putExtra("video_duration", 30 - countdown);
        publishIntent.putExtra("video_fps", videoFps);
        publishIntent.putExtra("video_orientation", videoOrientation);
        publishIntent.putExtra("publish_type", publishType);
        publishIntent.putExtra("publish_vid", publishVid);
        publishIntent.putExtra("publish_pvid", publishPvid);
        publishIntent.putExtra("publish_pvtitle", publishPvtitle);
        publishIntent.putExtra("publish_label", publishLabel);
        // Width and height are sent only when a preview size was chosen.
        if (previewSize != null) {
            publishIntent.putExtra("video_width", previewSize.width);
            publishIntent.putExtra("video_height", previewSize.height);
        }
        startActivity(publishIntent);
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity returning RESULT_OK closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_shot);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        statsManager = AnalyticsManager.getInstance(getApplicationContext());
    	
        {
            // The static cameraId is reset so each new screen starts on the back camera.
            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraCount = countCameras();
            
            previewState = 0;
            colorEffect = Camera.Parameters.EFFECT_NONE;

            Intent intent = getIntent();
            publishType = intent.getIntExtra("publish_type", 0);
            publishVid = intent.getStringExtra("publish_vid");
            publishPvid = intent.getStringExtra("publish_pvid");
            publishPvtitle = intent.getStringExtra("publish_pvtitle");
            publishLabel = intent.getStringArrayExtra("publish_label");
            
            surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
            surfaceView.getHolder().addCallback(new SurfaceCallback(this));
            // Push buffers are needed for camera preview on older API levels.
            surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceView.setOnTouchListener(new VideoShotTouchListener(this));
            // Sizes the surface for a 4:3 profile before any camera is opened.
            setPreviewLayout(480, 360);
            
            // bindViews runs before initEffectsList and initSensor. The sensor takes the handler
            // created at field initialization.
            bindViews();
            initEffectsList();
            initSensor();
            orientationHelper = new OrientationListener(this, this);
        }
    }
    @Override
    public void onDestroy() {
        AppLog.debug(LOG_TAG, "onDestroy");
    	// session exists only after a recording started. Location updates are stopped here rather
    	// than in onPause.
    	if (session != null) {
            session.stopLocation();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        AppLog.debug(LOG_TAG, "onPause - release");
        super.onPause();
        orientationSensor.unregister();
        orientationHelper.disable();
        
        paused = true;
        // message 1 updates the countdown
        handler.removeMessages(1);
        releaseRecorder();
        releaseCamera();
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Only logs; nothing in this class consumes preview frames.
        AppLog.debug(LOG_TAG, "onPreviewFrame");
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureButton.setClickable(false);
        // onResume registers the sensors and the orientation listener that onPause unregistered.
        // It does not reopen the camera itself.
        orientationSensor.register();
        orientationHelper.enable();
        if (statsManager != null) {
            statsManager.onAppEnterForeground();
        }
    }
    
    @Override
    protected void onStop() {
        AppLog.debug(LOG_TAG, "onStop");
        super.onStop();
        // Clears the flag so the next preview start does not call stopPreview on a released
        // camera.
        previewing = false;
        if (statsManager != null) {
            statsManager.onAppEnterBackground();
        }
    }


    public void onToggleEffectSelector(View view) {
        // The slide animation starts before the visibility change, so the list animates out as it
        // hides and in as it appears.
        if (effectsList.isShown()) {
            effectsList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_right));
            effectsList.setVisibility(View.GONE);
        } else {
            effectsList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_left));
            effectsList.setVisibility(View.VISIBLE);
        }
    }


}
