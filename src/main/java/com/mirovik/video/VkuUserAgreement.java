/*
 * Shows the user-agreement layout under the custom title bar, titled from the setting_title extra,
 * with a left button handled by CloseAgreementListener. Its resume and stop hooks report
 * foreground and background to the analytics tracker.
 */
package com.mirovik.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

public class VkuUserAgreement extends Activity {

    private AnalyticsManager tracker;
    private static String TAG = "VkuAUserAgreement";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature must be requested before setContentView and filled with the
        // titlebar layout after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.user_agreement);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);

        Intent srcIntent = this.getIntent();
        String title = srcIntent.getStringExtra("setting_title");

        tracker = AnalyticsManager.getInstance(getApplicationContext());

        TextView titlebarLeftButton = (TextView) findViewById(R.id.left_titlebar);
        titlebarLeftButton.setText(R.string.lb_more);
        titlebarLeftButton.setVisibility(View.VISIBLE);
        titlebarLeftButton.setOnClickListener(new CloseAgreementListener(this));

        ((TextView) findViewById(R.id.mid_titlebar)).setText(title);
    }

    /* Activity生命周期 */
    @Override
    protected void onResume() {
        AppLog.debug(TAG, "onResume");
        super.onResume();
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
