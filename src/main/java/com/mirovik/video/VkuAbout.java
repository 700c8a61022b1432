/*
 * Shows the about page under a custom title bar. The middle title is taken from the
 * "setting_title" intent extra, and the left title is a back button to the "more" screen. The
 * analytics foreground and background calls follow onResume and onStop.
 */
package com.mirovik.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.history.AnalyticsManager;

public class VkuAbout extends Activity {
	private static String tag = "VkuAbout";
	private AnalyticsManager statsReporter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.about);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        statsReporter = AnalyticsManager.getInstance(getApplicationContext());
        // A missing extra gives null, which leaves the middle title empty.
        String title = getIntent().getStringExtra("setting_title");
        TextView titleView = (TextView) findViewById(R.id.left_titlebar);
        titleView.setText(R.string.lb_more);
        titleView.setVisibility(View.VISIBLE);
        // The left title works as the back button for this page.
        titleView.setOnClickListener(new AboutBackClickListener(this));
        titleView = (TextView) findViewById(R.id.mid_titlebar);
        titleView.setText(title);
    }

    @Override
    protected void onResume() {
        AppLog.debug(tag, "onResume");
        super.onResume();
        // Pairs with onAppEnterBackground in onStop for analytics session timing.
        if (statsReporter != null) {
            statsReporter.onAppEnterForeground();
        }
    }

    @Override
    protected void onStop() {
        AppLog.debug(tag, "onStop");
        super.onStop();
        if (statsReporter != null) {
            statsReporter.onAppEnterBackground();
        }
    }
}
