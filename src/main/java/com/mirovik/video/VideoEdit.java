/*
 * Lets the user edit a video's title, labels and privacy, or delete it. isReady takes the video
 * id, title and privacy from a queue as baselines and requests the video's details, and
 * showVideoDetail fills the label field and records the label baseline. hasChanges compares the
 * current input with these baselines and decides whether publish sends an UpdateVideoRequest and
 * whether confirmExit asks before closing. handleDeleteResult reacts to a delete response by
 * broadcasting the removal and closing.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.StatusCodeResponse;
import com.mirovik.vku.api.TaskQueueHandler;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UpdateVideoRequest;
import com.mirovik.vku.api.VideoDetailRequest;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.view.LabelInput;

import java.util.Queue;

public class VideoEdit extends Activity implements TaskQueueHandler {

	private static final String TAG = "VideoEdit";
	
	private TextView titleBarLeft;
	private TextView titleBarRight;
	
	private LabelInput labelInput;
	private String originalLabels;

	private EditText titleEdit;
	private String originalTitle;

	private TextView privacyText;
    private View privacyToggle;
	private ImageView toggleOnIcon;
	private ImageView toggleOffIcon;
    
	/**
	 * originalPrivacy is the loaded baseline; newPrivacy is what updatePrivacyView shows and
	 * publish sends.
	 */
	int originalPrivacy;
	int newPrivacy;
    
	private AnalyticsManager statsTracker;

	Context context;
	
    String videoId;
    
    Handler handler = new EditHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through confirmExit, so unsaved edits prompt a dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppLog.debug(TAG, "onKeyDown(KeyEvent.KEYCODE_BACK)");
			confirmExit();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		AppLog.debug(TAG, "onResume");
		super.onResume();
		if (statsTracker != null)
			statsTracker.onAppEnterForeground();
	}

	@Override
	protected void onStop() {
		AppLog.debug(TAG, "onStop");
		super.onStop();
		if (statsTracker != null)
			statsTracker.onAppEnterBackground();
	}

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.video_edit);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        
        context = this;
        statsTracker = AnalyticsManager.getInstance(getApplicationContext());
        
        labelInput = (LabelInput) findViewById(R.id.label);
        titleEdit = (EditText) findViewById(R.id.title);
        initTitleBar();

		// When checkQueue returns false, onCreate stops here, so the privacy views and delete
		// button are never set up.
		if (!ImageCache.getInstance().checkQueue(this))
			return;
		
        initPrivacyViews();
        findViewById(R.id.video_delete).setOnClickListener(new RemoveVideoListener(this));
    }

    private void initTitleBar() {
    	titleBarLeft = (TextView) findViewById(R.id.left_titlebar);
    	titleBarLeft.setText(UserManager.getNickname());
    	titleBarLeft.setOnClickListener(new EditExitClickListener(this));
    	titleBarLeft.setVisibility(View.VISIBLE);

    	titleBarRight = (TextView) findViewById(R.id.right_titlebar);
        titleBarRight.setText(R.string.lb_done);
        titleBarRight.setVisibility(View.VISIBLE);
        titleBarRight.setOnClickListener(new EditClickListener(this));
	}

	private void initPrivacyViews() {
    	privacyText = (TextView) findViewById(R.id.txt_privacy);
    	privacyToggle = findViewById(R.id.toggle_privacy);
    	toggleOnIcon = (ImageView) findViewById(R.id.img_toggle_on);
    	toggleOffIcon = (ImageView) findViewById(R.id.img_toggle_off);
    	
    	updatePrivacyView();
    	privacyToggle.setOnClickListener(new PrivacyToggleListener(this));
	}

	final void confirmExit() {
		// Closes straight away only when nothing differs from the baselines; otherwise it shows a
		// confirm/cancel dialog whose confirm button gets FinishDialogListener.
		if (hasChanges()) {
			new AlertDialog.Builder(this).setMessage(R.string.dlg_edit_cancel)
					.setPositiveButton(R.string.lb_confirm, new FinishDialogListener(this))
					.setNegativeButton(R.string.lb_cancel, new DismissListener(this))
					.show();
		} else
			finish();
	}

	@Override
	public boolean isReady(Queue queue) {
		// An empty or null queue leaves the screen without a video and reports not ready.
		if (queue == null || queue.isEmpty()) {
			AppLog.debug(TAG, "externalize queue is null");
			return false;
		}

		// Items are read in a fixed order: video id, title, then privacy as an Integer.
		videoId = (String) queue.poll();
		originalTitle = (String) queue.poll();
		titleEdit.setText(originalTitle);
		originalPrivacy = (Integer) queue.poll();
		
		newPrivacy = originalPrivacy;
		// Cleared so hasChanges reports a change until showVideoDetail records the label baseline.
		originalLabels = null;

		VideoDetailRequest request = new VideoDetailRequest();
		request.uid = UserManager.getUserId();
		request.vid = videoId;
		TransactionManager.getInstance().execute2(request,
				new VideoInfoCallback(this));
		return true;
	}
	
	final void handleDeleteResult(StatusCodeResponse statusresponse) {
		if (statusresponse != null) {
			// Only an errorCode of 0 acts; a null or failed response leaves the screen open with
			// no message.
			if (statusresponse.errorCode == 0) {
				UserManager.addScore(-1);
				
				// 通知各发送模块，将视频删除
				Intent intent = new Intent();
				// Other screens are told the video is gone through an action_delete broadcast
				// carrying its id and result 0.
				intent.setAction("action_delete");
				intent.putExtra("base_id", videoId);
				intent.putExtra("base_result", 0);
				sendBroadcast(intent);

				AppLog.debug(TAG, "removeVideo - finish");
				finish();
				Toast.makeText(context, getString(R.string.succ_del_video),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void showVideoDetail(VideoProperty video) {
		// Without labels in the response, originalLabels stays null, so the screen keeps counting
		// as changed.
		if (video != null && video.labels != null) {
			AppLog.debug(TAG, "updateVideoDetail(video.labels.length):"
					+ video.labels.length);
			String[] labels = new String[video.labels.length];
			for (int i = 0; i < labels.length; i++)
				labels[i] = video.labels[i].name;
			
			labelInput.addLabels(labels);
			// The baseline is read back from the input after adding, so it uses the same
			// formatting that later comparisons see.
			originalLabels = labelInput.getLabelText();
		}
	}

	final void updatePrivacyView() {
		// Privacy 0 shows open access with the on icon; any other value shows friends-only with
		// the off icon.
		if (newPrivacy == 0) {
			privacyText.setText(getString(R.string.lb_open_visit));
			toggleOffIcon.setVisibility(View.GONE);
			toggleOnIcon.setVisibility(View.VISIBLE);
		} else {
			privacyText.setText(getString(R.string.lb_friends_only));
			toggleOffIcon.setVisibility(View.VISIBLE);
			toggleOnIcon.setVisibility(View.GONE);
		}
	}

	final void publish() {
		UpdateVideoRequest request = new UpdateVideoRequest();
		request.title = titleEdit.getText().toString().trim();
		request.label = labelInput.getLabelText();
		request.privacy = newPrivacy;
		request.uid = UserManager.getUserId();
		request.vid = videoId;
		
		// An empty trimmed title, such as three spaces, shows a tip and sends nothing.
		if (request.title == null || request.title.equals("")) {
			Toast.makeText(context, R.string.tip_publish_empty_title, Toast.LENGTH_SHORT).show();	
        
		} else if (hasChanges()) {
			AppLog.debug(TAG, "mPrivacy=" + originalPrivacy + ", mNewPrivacy=" + newPrivacy);
			// The update_title broadcast goes out only when title or privacy changed, not for
			// label edits alone, and it is sent before the request is executed.
			if (!originalTitle.equals(titleEdit.getText().toString().trim())
					|| originalPrivacy != newPrivacy) {
				Intent intent = new Intent();
				intent.setAction("action_update_title");
				intent.putExtra("base_id", request.vid);
				intent.putExtra("base_value", request.title);
				intent.putExtra("video_privacy", request.privacy);
				context.sendBroadcast(intent);
			}
			
			TransactionManager.getInstance().execute2(request,
					new VideoPrivacyCallback(this));
		} else {
			AppLog.debug(TAG, "no changes, finish the activity");
			finish();
		}
	}

	/**
	 * 检查用户在编辑视频详情界面时是否修改了内容。
	 */
	private boolean hasChanges() {
		AppLog.debug(TAG, "mPrivacy=" + originalPrivacy
				+ ", mNewPrivacy=" + newPrivacy);
		AppLog.debug(TAG, "mTitle=" + originalTitle + ", mEditText.getText()=" + titleEdit.getText());
		AppLog.debug(TAG, "mLabel=" + originalLabels + ", mLabelInput.formatLabels()=" + labelInput.getLabelText());
		// Titles are compared trimmed, so changing Trip to " Trip " is no change; a null label
		// baseline always counts as a change.
		if (originalPrivacy != newPrivacy
				|| !titleEdit.getText().toString().trim().equals(originalTitle)
				|| originalLabels == null
				|| !originalLabels.equals(labelInput.getLabelText())) {
			return true;
		} else {
			AppLog.debug(TAG, "no change");
			return false;
		}
	}

	@Override
	public void process(Queue queue, int progress) {
	}

}
