/*
 * Lets the user finish a recorded clip before it is published: it reads clip and publish details
 * from the launching intent, shows a poster thumbnail, title, labels and a privacy toggle, and
 * turns them into an OutboxEntry for VKuOutBox. The field publishMode drives most choices: 0 is a
 * new capture, 1 reopens an existing outbox entry identified by outbox_index, and 2 only changes
 * the title bar and which screen openCapture returns to. The small listener classes at the end
 * hold the activity and call back into its package-private fields and methods. onCreate must read
 * the extras before building the title bar and views, and buildOutboxItem needs those views, so it
 * only works after initViews.
 */
package com.mirovik.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.GeoLocation;
import com.mirovik.vku.data.LogSwitch;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;
import com.mirovik.vku.outbox.OutboxEntry;
import com.mirovik.vku.outbox.VKuOutBox;
import com.mirovik.vku.view.LabelInput;

import java.io.File;

/**
 * Fields are package-private so the listener classes in this file can read and change them
 * directly.
 */
public class VideoPublish extends Activity implements View.OnClickListener {
    static String TAG = "VideoPublish";
    
    /**
     * Clip path, used for the thumbnail, for poster frames, for deletion and by the poster picker.
     */
    String videoPath;
    /**
     * The clip metadata fields default to -1 when the extra is absent and are copied into the
     * entry unchanged.
     */
    int videoWidth;
    int videoHeight;
    private int videoFps;
    int videoOrientation;
    private int videoDuration;
    /**
     * The publish type and vids are passed through to the outbox entry and back to the capture
     * screen.
     */
    int publishType;
    String publishVid;
    String publishPvid;
    private String videoTitle;
    private String defaultTitle;
    String replyTitle;
    boolean isPrivate;
    /**
     * Bit set of share targets, not read from the intent, so it starts at 0 and changes only
     * through addShare and removeShare.
     */
    int shares;
    int publishMode;
    /**
     * Only set in modes 0 and 1 (-1 or the intent value); in mode 2 it keeps the int default 0.
     * Sent as base_id in outbox broadcasts.
     */
    private int outboxIndex;
    String [] labels;
    private String address;
    private String latitude;
    private String longitude;
    /**
     * Request code that onActivityResult matches to recognise the poster picker's result.
     */
    static int REQUEST_PICK_POSTER = 1;
    /**
     * Poster time in seconds; it stays 0 until the picker returns a result.
     */
    private float posterTime;
    
    private ImageView posterView;
    private EditText titleInput;
    private LabelInput labelInput;
    private TextView privacyText;
    private View privacyToggle;
    private ImageView toggleOnImage;
    private ImageView toggleOffImage;
    private ImageView shareButton;
    private TextView publishButton;
    
    Context context;
    AnalyticsManager tracker;

    /**
     * Back is consumed and sent through confirmExit, so leaving always passes through the dialog
     * or the mode 1 save path.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            AppLog.debug(TAG, "onKeyDown(KeyEvent.KEYCODE_BACK)");
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * Removes the clip file; nothing happens when it is already gone.
     */
    final void deleteVideoFile() {
        File file = new File(videoPath);
        if (file.exists()) {
            file.delete();
        }
    }
    
    // Share ids 1, 2, 3 and 5 map to the bit flags 1, 4, 2 and 0x10 in shares.
    final boolean hasShare(int id) {
        // The initial value is always overwritten, since every case, default included, assigns r.
        boolean r = true;
        switch(id) {
        case 1:
            r = ((shares & 1) != 0);
            break;
        case 2:
            r = ((shares & 4) != 0);
            break;
        case 3:
            r = ((shares & 2) != 0);
            break;
        case 5:
            r = ((shares & 0x10) != 0);
            break;
        default:
            r = false;
            break;
        }
        return r;
    }
    
    /**
     * Sets the bit for id with OR, so adding twice is harmless; unknown ids leave shares
     * unchanged. Example: from 0, addShare(2) gives 4, then addShare(3) gives 6.
     */
    final void addShare(int id) {
        switch(id) {
        case 1:
            shares = shares | 1;
            break;
        case 2:
            shares = shares | 4;
            break;
        case 3:
            shares = shares | 2;
            break;
        case 5:
            shares = shares | 0x10;
            break;
        default:
            break;
        }
    }
    
    /**
     * Clears the bit by ANDing with its complement. Example: shares 6, removeShare(2) gives 2;
     * removing an unset bit changes nothing.
     */
    final void removeShare(int id) {
        switch(id) {
        case 1:
            shares = shares & (~1);
            break;
        case 2:
            shares = shares & (~4);
            break;
        case 3:
            shares = shares & (~2);
            break;
        case 5:
            shares = shares & (~0x10);
            break;
        default:
            break;
        }
    }
    
    /**
     * In modes 0 and 2 the user must confirm discarding the clip; in mode 1 the clip already has
     * an outbox entry, so edits are saved back and the screen closes without asking.
     */
    final void confirmExit() {
        if (publishMode != 1) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.dlg_publish_cancel)
                .setPositiveButton(R.string.lb_confirm, new ConfirmExitListener(this))
                .setNegativeButton(R.string.lb_cancel, new CancelExitListener(this))
                .show();
        } else {
            updateVideo();
            finish();
        }
    }
    
    /**
     * Confirm hands off to OutboxRemoveClickListener; cancel only closes the dialog.
     */
    final void showRemoveVideoDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage(R.string.tip_remove_video_app)
            .setPositiveButton(R.string.lb_confirm, new OutboxRemoveClickListener(this))
            .setNegativeButton(R.string.lb_cancel, new CancelRemoveListener(this))
            .show();
    }
    
    /**
     * Must run before setupTitleBar and initViews, which branch on publishMode and use labels,
     * isPrivate, videoTitle and defaultTitle.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video_path");
        videoWidth = intent.getIntExtra("video_width", -1);
        videoHeight = intent.getIntExtra("video_height", -1);
        videoFps = intent.getIntExtra("video_fps", -1);
        videoOrientation = intent.getIntExtra("video_orientation", -1);
        videoDuration = intent.getIntExtra("video_duration", -1);
        publishType = intent.getIntExtra("publish_type", 0);
        publishVid = intent.getStringExtra("publish_vid");
        publishPvid = intent.getStringExtra("publish_pvid");
        replyTitle = intent.getStringExtra("publish_pvtitle");
        publishMode = intent.getIntExtra("publish_mode", 0);
        // A new capture takes labels as a string array and the location from the cached
        // geolocation, if any.
        if (publishMode == 0) {
            labels = intent.getStringArrayExtra("publish_label");
            isPrivate = false;
            outboxIndex = -1;
            videoTitle = null;
            // The address is taken only when non-null, while latitude and longitude are copied
            // even when null.
            if (GeoLocation.getCachedLocation() != null) {
                if (GeoLocation.getCachedLocation().address != null) {
                    address = GeoLocation.getCachedLocation().address;
                }
                latitude = GeoLocation.getCachedLocation().latitude;
                longitude = GeoLocation.getCachedLocation().longitude;
            }
        } else if (publishMode == 1) {
            labels = parseLabels(intent.getStringExtra("publish_label"));
            isPrivate = intent.getBooleanExtra("publish_privacy", false);
            outboxIndex = intent.getIntExtra("outbox_index", -1);
            videoTitle = intent.getStringExtra("video_title");
            address = intent.getStringExtra("publish_address");
            latitude = intent.getStringExtra("publish_latitude");
            longitude = intent.getStringExtra("publish_longitude");
        }
        // When replyTitle is set, the reply format wins. When both the nickname and replyTitle are
        // null, defaultTitle stays null and the field gets no hint.
        String origUserName = UserManager.getNickname();
        if (origUserName != null && replyTitle == null) {
            defaultTitle = String.format(
                getString(R.string.format_default_pub_title), origUserName);
        }
        if (replyTitle != null) {
            defaultTitle = String.format(
                getString(R.string.format_default_reply_title), replyTitle);
        }
    }
    
    /**
     * In mode 2 the right title gets its text but no listener here and is not made visible here.
     */
    private void setupTitleBar() {
        TextView txt = (TextView) findViewById(R.id.left_titlebar);
        if (publishMode == 0) {
            txt.setText(R.string.lb_recapture);
        } else if (publishMode == 2) {
            txt.setText(R.string.lb_reselect);
        } else {
            txt.setText(R.string.lb_outbox);
        }
        txt.setOnClickListener(new LeftTitleClickListener(this));
        txt.setVisibility(View.VISIBLE);
        
        txt = (TextView) findViewById(R.id.mid_titlebar);
        txt.setText(R.string.lb_publish);

        txt = (TextView) findViewById(R.id.right_titlebar);
        if (publishMode == 0) {
            txt.setText(R.string.lb_continue_capture);
        } else {
            txt.setText(R.string.lb_delete);
        }
        if (publishMode != 2) {
            txt.setOnClickListener(new RightTitleClickListener(this));
            txt.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Example: "a;b" gives ["a", "b"]. Null, empty or whitespace-only input gives null, and so
     * does ";;", because split drops trailing empty strings and leaves a zero-length array.
     */
    private String[] parseLabels(String labelString) {
        if (labelString != null && labelString.trim().length() > 0) {
            String[] as = labelString.split(";");
            if (as != null && as.length > 0) {
                return as;
            }
        }
        return null;
    }
    
    /**
     * Fills the views from fields set by readIntentExtras; the first thumbnail is a micro
     * thumbnail built from the clip path.
     */
    private void initViews() {
        posterView = (ImageView) findViewById(R.id.poster_view);
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MICRO_KIND);
        BitmapDrawable bd = new BitmapDrawable(null, bm);
        posterView.setImageDrawable(bd);
        ImageView playButton = (ImageView) findViewById(R.id.btn_play);
        playButton.setOnClickListener(new PlayClickListener(this));
        if (Build.VERSION.SDK_INT >= 9) {
            playButton.setImageResource(R.drawable.pick_poster);
        } else {
            playButton.setImageResource(R.drawable.btn_preview);
        }
        
        titleInput = (EditText) findViewById(R.id.title);
        titleInput.setOnClickListener(new TitleClickListener(this));
        // The default title is a hint, not text, so an untouched field reads as empty and
        // buildOutboxItem falls back to defaultTitle.
        titleInput.setHint(defaultTitle);
        // A stored title equal to the default is not put back as text, so such an entry reopens
        // showing only the hint.
        if (videoTitle != null && videoTitle.length() > 0 && !videoTitle.equals(defaultTitle)) {
            titleInput.setText(videoTitle);
            titleInput.setSelection(videoTitle.length());
        }
        
        labelInput = (LabelInput) findViewById(R.id.label);
        // Each label is fed to the label view one at a time, as if entered.
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                labelInput.onResult(labels[i]);
            }
        }
        
        privacyText = (TextView) findViewById(R.id.txt_privacy);
        privacyToggle = findViewById(R.id.toggle_privacy);
        toggleOnImage = (ImageView) findViewById(R.id.img_toggle_on);
        toggleOffImage = (ImageView) findViewById(R.id.img_toggle_off);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        // Must follow the lookups above, because setPrivacy uses privacyText, both toggle images
        // and shareButton.
        setPrivacy(isPrivate);
        privacyToggle.setOnClickListener(new PublishPrivacyListener(this));
        shareButton.setOnClickListener(new ShareDialog(this));
        
        publishButton = (TextView) findViewById(R.id.publish);
        publishButton.setOnClickListener(this);
    }
    
    /**
     * Only updates the views: private disables the share button, public enables it. Callers keep
     * isPrivate in step themselves.
     */
    final void setPrivacy(boolean inPrivate) {
        AppLog.debug(TAG, "setPrivacy@@isPrivate:" + inPrivate);
        if (inPrivate) {
            privacyText.setText(getString(R.string.lb_friends_only));
            toggleOffImage.setVisibility(View.VISIBLE);
            toggleOnImage.setVisibility(View.GONE);
            shareButton.setEnabled(false);
            shareButton.setImageResource(R.drawable.ico_share_disabled);
        } else {
            privacyText.setText(getString(R.string.lb_open_visit));
            toggleOffImage.setVisibility(View.GONE);
            toggleOnImage.setVisibility(View.VISIBLE);
            shareButton.setEnabled(true);
            shareButton.setImageResource(R.drawable.ico_share_enabled);
        }
    }
    
    /**
     * Snapshots the fields and the current view contents into a new entry. It also changes shares
     * itself, clearing bits for ids 1 to 3 with no SNS info. Example: shares 5 (ids 1 and 2) with
     * no info for id 2 becomes 1. Bit 0x10 is never checked here.
     */
    final OutboxEntry buildOutboxItem() {
        OutboxEntry ti = new OutboxEntry();
        ti.fileName = videoPath;
        ti.videoWidth = videoWidth;
        ti.videoHeight = videoHeight;
        ti.videoFps = videoFps;
        ti.orientation = videoOrientation;
        ti.duration = videoDuration;
        ti.pType = publishType;
        ti.rVid = publishVid;
        ti.pVid = publishPvid;
        ti.defLabel = labelInput.getLabelText();
        ti.posterTime = posterTime;

        // A blank or whitespace-only title falls back to defaultTitle, which may be null.
        String title = titleInput.getText().toString().trim();
        if (title.length() > 0) {
            ti.title = title;
        } else {
            ti.title = defaultTitle;
        }

        ti.isPrivate = isPrivate;
        for (int i = 1; i <= 3; i++) {
            if (hasShare(i)) {
                if (UserManager.getSnsInfo(this, i) == null) {
                    removeShare(i);
                }
            }
        }
        ti.shares = shares;
        AppLog.debug(TAG, "getTaskInfo@@mShares:" + shares);
        AppLog.debug(TAG, "getTaskInfo@@mIsPrivate:" + isPrivate);
        // Each call stamps a new creation time, so two entries built from the same screen differ
        // in time.
        ti.time = System.currentTimeMillis();
        ti.address = address;
        ti.latitude = latitude;
        ti.longitude = longitude;
        return ti;
    }

    /**
     * Saves the entry, then tells listeners the outbox changed; the broadcast goes out only in
     * mode 1.
     */
    private void updateVideo() {
        AppLog.debug(TAG, "updateVideo");
        VKuOutBox.getInstance(context).saveTask(buildOutboxItem());
        sendOutboxBroadcast("action_outbox_update");
    }
    
    /**
     * Opens the capture screen again (the import screen in mode 2) with this screen's publish
     * extras.
     */
    final void openCapture() {
        Intent intent = new Intent(this, publishMode == 2 ? VkuVideoCut.class : VideoShot.class);
        intent.putExtra("publish_type", publishType);
        intent.putExtra("publish_vid", publishVid);
        intent.putExtra("publish_pvid", publishPvid);
        intent.putExtra("publish_pvtitle", replyTitle);
        intent.putExtra("publish_label", labels);
        startActivity(intent);
    }

    /**
     * Stores the current state with updateTask rather than addTask, without publishing or
     * broadcasting.
     */
    final void saveToOutbox() {
        VKuOutBox.getInstance(context).updateTask(buildOutboxItem());
    }
    
    /**
     * Only a reopened entry (mode 1) has an outbox index to report, so other modes send nothing.
     */
    final void sendOutboxBroadcast(String action) {
        if (publishMode == 1) {
            AppLog.debug(TAG, "do broadcast for:" + outboxIndex);
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("base_id", outboxIndex);
            context.sendBroadcast(intent);
        }
    }

    /**
     * A missing poster_time extra defaults to 1.0 s. Example: 2.5 s becomes 2,500,000
     * microseconds.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK_POSTER && resultCode == RESULT_OK){
            posterTime = data.getFloatExtra("poster_time", 1.0f);
            Log.d(TAG, "poster time : " + posterTime);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(videoPath);
            // getFrameAtTime takes microseconds, so the poster time in seconds is scaled before the
            // call, keeping the fractional part.
            Bitmap b = media.getFrameAtTime((long) (posterTime * 1000000.0));
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            // With no frame the old thumbnail stays and a toast is shown, but posterTime has
            // already taken the new value.
            if (b != null) {
                posterView.setScaleType(ImageView.ScaleType.FIT_XY);
                posterView.setImageBitmap(b);
            } else {
                Toast.makeText(context, R.string.pick_poster_failed, Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(TAG, "onClick");
        boolean toast = false;
        // When the outbox can't work, the entry is only stored and a toast is shown. Its text
        // depends on whether this was a new capture (mode 0).
        if (!VKuOutBox.canWork(context)) {
            // Without a working outbox the entry is stored through updateTask instead of being
            // added through addTask.
            VKuOutBox.getInstance(getApplicationContext()).updateTask(buildOutboxItem());
            toast = true;
        } else {
            VKuOutBox.getInstance(getApplicationContext()).addTask(buildOutboxItem());
        }
        finish();

        if (toast) {
            String tip;
            if (publishMode == 0) {
                tip = context.getString(R.string.tip_publish_to_outbox);
            } else {
                tip = context.getString(R.string.tip_publish_failed_in_outbox);
            }
            Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.video_publish);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        context = this;
        
        tracker = AnalyticsManager.getInstance(getApplicationContext());
        readIntentExtras();
        setupTitleBar();
        initViews();
    }
    
    @Override
    protected void onResume() {
        AppLog.debug(TAG, "onResume");
        super.onResume();
        // Foreground and background are reported to analytics only if the tracker was obtained in
        // onCreate.
        if (tracker != null) {
            tracker.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug(TAG, "onStop");
        super.onStop();
        if (tracker != null) {
            tracker.onAppEnterBackground();
        }
    }
}

/**
 * Confirms leaving the publish screen: the clip is deleted and capture (or import) opens again.
 */
class ConfirmExitListener implements DialogInterface.OnClickListener {
	/**
	 * The activity the dialog acts on.
	 */
	final VideoPublish publish;

	ConfirmExitListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The file is deleted first; openCapture then reads the still-valid fields before finish
		// closes the screen.
		publish.deleteVideoFile();
		publish.openCapture();
		publish.finish();
	}
}

/**
 * Cancels the dialog and keeps the publish screen open.
 */
class CancelExitListener implements DialogInterface.OnClickListener {
	final VideoPublish publish;

	CancelExitListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/**
 * Cancels the dialog and keeps the publish screen open.
 */
class CancelRemoveListener implements DialogInterface.OnClickListener {
	final VideoPublish publish;

	CancelRemoveListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

/**
 * Left title of the publish screen (recapture, reselect or outbox): leaves as Back does.
 */
class LeftTitleClickListener implements View.OnClickListener {
	final VideoPublish publish;

	LeftTitleClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		publish.confirmExit();
	}
}

/**
 * Right title of the publish screen: in mode 0 "continue capture" keeps the clip in the outbox and
 * opens capture again; in mode 1 "delete" asks before removing the outbox entry.
 */
class RightTitleClickListener implements View.OnClickListener {
	final VideoPublish publish;

	RightTitleClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		// The listener is attached only when publishMode is not 2, so the else branch handles mode
		// 1.
		if (publish.publishMode == 0) {
			publish.saveToOutbox();
			publish.openCapture();
			publish.finish();
		} else {
			publish.showRemoveVideoDialog();
		}
	}
}

/**
 * Poster button of the publish screen: opens the poster picker on the clip.
 */
class PlayClickListener implements View.OnClickListener {
	final VideoPublish publish;

	PlayClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		// The picked time comes back through onActivityResult under REQUEST_PICK_POSTER.
		Intent intent = new Intent(publish, VKuPickPoster.class);
		intent.putExtra("video_path", publish.videoPath);
		intent.putExtra("video_orientation", publish.videoOrientation);
		intent.putExtra("video_width", publish.videoWidth);
		intent.putExtra("video_height", publish.videoHeight);
		publish.startActivityForResult(intent, VideoPublish.REQUEST_PICK_POSTER);
	}
}

/**
 * Title field of the publish screen: a tap only focuses the field, which the view does itself.
 */
class TitleClickListener implements View.OnClickListener {
	final VideoPublish publish;

	TitleClickListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
	}
}

/**
 * Privacy toggle of the publish screen: switches between public and friends only.
 */
class PublishPrivacyListener implements View.OnClickListener {
	final VideoPublish publish;

	PublishPrivacyListener(VideoPublish publish) {
		this.publish = publish;
	}

	@Override
	public void onClick(View view) {
		// The field is flipped first, so setPrivacy and a later buildOutboxItem see the same
		// value.
		publish.isPrivate = !publish.isPrivate;
		publish.setPrivacy(publish.isPrivate);
	}
}
