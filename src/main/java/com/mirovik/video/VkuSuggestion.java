/*
 * Collects feedback text and an optional contact, then submits them as an AddFeedbackRequest.
 * onCreate sets the title from the setting_title extra, caps the message field at 126 characters,
 * and wires the title-bar buttons to close or submit. submitSuggestion rejects blank text, fills
 * the request with the user id, the trimmed text, the contact if given and the cached login user's
 * nickname, and hands it to TransactionManager. It then immediately posts a message to handler
 * without waiting for the no-op callback. The resume and stop hooks report foreground and
 * background to the analytics tracker.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovik.vku.api.AddFeedbackRequest;
import com.mirovik.vku.api.ImageCache;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.history.AnalyticsManager;

public class VkuSuggestion extends Activity {
    Context context;
    private AnalyticsManager tracker;
    private EditText contentEdit;
    private EditText contactEdit;
    private String contact;

    private String content;
    /**
     * Receives the what 1, arg1 1 message posted after a submission.
     */
    Handler handler = new SuggestionHandler(this);

    /**
     * Submit suggestion.
     */
    final void submitSuggestion() {

        content = contentEdit.getText().toString();
        // Whitespace-only text is rejected with tip_empty_content before anything is sent.
        if (content.trim().length() == 0) {
            Toast.makeText(context, R.string.tip_empty_content,Toast.LENGTH_SHORT).show();
            return;
        }
        contact = contactEdit.getText().toString();
        if (content == null || content.length() == 0) {
            Toast.makeText(context, R.string.empty_sugg, Toast.LENGTH_SHORT).show();
        } else {
            AppLog.debug("VkuSuggestion", "submit suggestion:" + content);
            AddFeedbackRequest request = new AddFeedbackRequest();
            request.uid = UserManager.getUserId();
            request.content = content.trim();
            // The contact is attached, trimmed, only when it contains a non-blank character.
            if(contact != null && contact.trim().length() > 0){
                    request.contact = contact.trim();
            }
            // The login user is looked up in ImageCache under the hash of "login_user"; if none is
            // cached, uname is left unset.
            UserProfile user = (UserProfile) ImageCache.getInstance().getObject("login_user".hashCode());
            if (user != null) {
                request.uname = user.nickname;
            }
            TransactionManager.getInstance().execute2(request,
                    new SuggestionNoOpCallback(this));
            // Posted right after execute2 returns, so the handler runs whether or not the request
            // later succeeds.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.suggestion);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        context = this;
        Intent srcIntent = this.getIntent();
        String title = srcIntent.getStringExtra("setting_title");

        tracker = AnalyticsManager.getInstance(getApplicationContext());

        TextView titlebarLeftButton = (TextView) findViewById(R.id.left_titlebar);
        titlebarLeftButton.setText(R.string.lb_more);
        titlebarLeftButton.setVisibility(View.VISIBLE);
        titlebarLeftButton.setOnClickListener(new CloseSuggestionListener(this));

        TextView titlebarRightButton = (TextView) findViewById(R.id.right_titlebar);
        titlebarRightButton.setText(R.string.lb_submit);
        titlebarRightButton.setVisibility(View.VISIBLE);
        titlebarRightButton.setOnClickListener(new SubmitSuggestionListener(this));

        ((TextView) findViewById(R.id.mid_titlebar)).setText(title);
        contentEdit = (EditText) this.findViewById(R.id.et_message);
        // Caps the message at 126 characters, both typed and pasted.
        InputFilter[] filter = { new InputFilter.LengthFilter(126) }; 
        contentEdit.setFilters(filter);
        contactEdit = (EditText) this.findViewById(R.id.et_contact);

        contentEdit.requestFocus();
    }

    /* Activity生命周期 */
    @Override
    protected void onResume() {
        AppLog.debug("VkuSuggestion", "onResume");
        super.onResume();
        if (tracker != null) {
            tracker.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug("VkuSuggestion", "onStop");
        super.onStop();
        if (tracker != null) {
            tracker.onAppEnterBackground();
        }
    }

}
