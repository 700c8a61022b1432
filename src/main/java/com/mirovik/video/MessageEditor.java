/*
 * Composes a text comment on a video, with a live count of the characters left, an emoji grid and
 * @-mentions of friends. onCreate reads the "title", "comment_vid" and "edit_type" extras. It
 * wires the cancel and send buttons, the input watcher and the emoji and @ listeners, then shows
 * the starting count. sendMessage checks the text against a 126-character display limit, converts
 * face codes and attaches the @ ids gathered in onActivityResult. It then sends a
 * CommentVideoRequest whose result goes to CommentCallback. InputLengthWatcher recomputes the
 * count after each edit.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.CommentVideoRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.data.VkuUtils;
import com.mirovik.vku.history.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Editor for writing a comment on a video.
 * */
public class MessageEditor extends Activity {
    /**
     * Holds this activity itself, set in onCreate, and is used as the context for toasts.
     */
    Context context;
    EditText messageInput;

    /** Information tip about available length of unsubmitted message */
    private TextView inputTip;

    /** The grid view used to display emotions. */
    GridView videoGrid;

    /** The view to toggle emoji view on/off. */
    ImageView faceIcon;

    Map emojiMap = new HashMap();

    /**
     * This handler routes callback messages to the thread where the Handler is
     * created.
     */
    Handler handler = new EditorHandler(this);

    /**
     * Edit type passed in by the caller.
     * */
    int editType;

    /**
     * Id of the video to comment on.
     * */
    String commentVid;

    /** User IDs selected in AtFriends activity. */
    private ArrayList atIds;

    AnalyticsManager statsTracker;

    /**
     * Sets up the title bar.
     * */
    private void initTitleBar() {
    	Intent i = getIntent();
    	String title = i.getStringExtra("title");
        TextView tv = (TextView) findViewById(R.id.mid_titlebar);
        tv.setText(title);
        tv = (TextView) findViewById(R.id.left_titlebar);
        tv.setBackgroundResource(R.drawable.bg_topbar_button);
        tv.setText(getString(R.string.lb_cancel));
        tv.setOnClickListener(new EditorCloseClickListener(this));
        tv.setVisibility(View.VISIBLE);
        tv = (TextView) findViewById(R.id.right_titlebar);
        tv.setText(getString(R.string.lb_send));
        tv.setOnClickListener(new EditorSendClickListener(this));
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same 126 limit as sendMessage; the figure can go negative, so a display length of
     * 130 shows -4 between the two tip strings.
     */
    void updateWordCount(int length) {
        StringBuffer tip = new StringBuffer().append(getString(
                R.string.tip_input_left)).append(126 - length)
                .append(getString(R.string.tip_input_right));
        inputTip.setText(tip.toString());
    }

    /** Sends the comment to the video. */
    void sendMessage(View source) {
        // The text is trimmed first, so input made only of whitespace counts as empty.
        String msg = messageInput.getText().toString().trim();
        if (msg.length() == 0) {
            Toast.makeText(context, R.string.tip_empty_content, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // VkuUtils.getDisplayLength is the same measure the watcher uses, so the tip and this
            // check agree on the limit.
            if (VkuUtils.getDisplayLength(msg) > 126) {
                Toast
                        .makeText(context, R.string.tip_content_outoflimit,
                                Toast.LENGTH_SHORT).show();
            } else {
                CommentVideoRequest request = new CommentVideoRequest();
                request.uid = UserManager.getUserId();
                request.vid = commentVid;
                // Face codes are replaced after the length check, so the limit applies to the text
                // as typed.
                request.text = VkuUtils.replaceFaceCodes(this, msg);
                // atList is left unset when no friends were picked.
                if (atIds != null && atIds.size() > 0) {
                    int count = atIds.size();
                    String atUsers[] = new String[count];
                    for (int i = 0; i < count; i++) {
                        // Each entry is cast to String, since the list comes from the "at_ids"
                        // string-array extra.
                        atUsers[i] = (String) atIds.get(i);
                    }
                    request.atList = atUsers;
                }
                // Disabling the pressed view before the dispatch stops a second tap from sending
                // the same comment while the request is pending.
                source.setClickable(false);
                TransactionManager.getInstance().execute2(request, new CommentCallback(this));
            }
        }
    }

    final void onEmojiSelected() {
    }

    /**
     * Handles the friends chosen in AtFriends.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is read; cancelled or other results leave the text
        // and atIds as they were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {
                // append them to inputs
                ArrayList names = data.getStringArrayListExtra("at_names");
                if (names != null) {
                    final int count = names.size();
                    AppLog.debug("MessageEditor", "count:" + count);
                    for (int n = 0; n < count; n++) {
                        // Each name is appended at the end as "@name " with a trailing space, so
                        // names [a, b] add "@a @b ".
                        messageInput.append("@" + (String) names.get(n) + " ");
                    }
                }
                // Replaces any earlier ids rather than merging with them, so only the latest
                // selection is sent even though earlier @names stay in the text; it is null if the
                // extra is missing.
                atIds = data.getStringArrayListExtra("at_ids");
            }
        }
        // else: if error occurs, we ignore @ selection
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.message_editor);
        // setFeatureInt has to follow setContentView, after requestWindowFeature, for the custom
        // title bar to show.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        context = this;
        statsTracker = AnalyticsManager.getInstance(getApplicationContext());
        initTitleBar();
        Intent intent = getIntent();
        commentVid = intent
                .getStringExtra("comment_vid");
        editType = intent.getIntExtra("edit_type", 0);

        messageInput = (EditText) findViewById(R.id.et_message);
        messageInput.requestFocus();
        messageInput.addTextChangedListener(new InputLengthWatcher(this));
        messageInput.setOnClickListener(new EditorHideEmojiListener(this));
        videoGrid = (GridView) findViewById(R.id.video_grid);
        videoGrid.setAdapter(new FaceGridAdapter(this));
        // The emoji grid starts hidden; EditorEmojiToggleListener and EditorHideEmojiListener
        // switch it on and off.
        videoGrid.setVisibility(View.GONE);
        findViewById(R.id.at_wrapper).setOnClickListener(new AtFriendsOpenClickListener(this));
        faceIcon = (ImageView) findViewById(R.id.face);
        findViewById(R.id.face_wrapper).setOnClickListener(new EditorEmojiToggleListener(this));
        inputTip = (TextView) findViewById(R.id.txt_input_tip);
        // Shows the full 126 before any input, because the watcher fires only after an edit.
        updateWordCount(0); // 初始化
    }

    // ===============================lifecycle methods===============================

    @Override
    protected void onResume() {
        AppLog.debug("MessageEditor", "onResume");
        super.onResume();
        if (statsTracker != null) statsTracker.onAppEnterForeground();
    }

    @Override
    protected void onStop() {
        AppLog.debug("MessageEditor", "onStop");
        super.onStop();
        if (statsTracker != null) statsTracker.onAppEnterBackground();
    }
}

/**
 * Keeps the editor's "characters left" tip in step with the typed text.
 */
class InputLengthWatcher implements TextWatcher {
    /**
     * Only afterTextChanged does any work, so the count is always taken from the finished text of
     * each edit.
     */
    final MessageEditor editor;

    InputLengthWatcher(MessageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The display length of the whole text is passed on, and updateWordCount subtracts it from
        // 126.
        editor.updateWordCount(VkuUtils.getDisplayLength(s.toString()));
    }
}
