/*
 * Loading header that inflates refresh_view into itself and keeps its progress bar and summary
 * panel. Mode 1 makes both visible, mode 2 only the progress bar, and any other mode leaves the
 * visibility given in the layout. bindSummary fills three text views in the summary panel from a
 * MarkProperty. The pull and release callbacks only log, and onStateChanged and onReleaseComplete
 * do nothing.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.VkuUtils;

public class HorizontalLoadingLayout extends FrameLayout{

	private Context context;
	private final ProgressBar progressBar;
	private final LinearLayout summaryView;

	public HorizontalLoadingLayout(Context context,int mode) {
		super(context);
		this.context = context;

        // Passing this as the root attaches the inflated layout to this frame, so the views are
        // found through the returned root.
        View hlayout=LayoutInflater.from(context).inflate(R.layout.refresh_view, this);
		progressBar = (ProgressBar) hlayout.findViewById(R.id.refresh_progress);
		summaryView = (LinearLayout) hlayout.findViewById(R.id.summ_view);
        if(mode==1){
            summaryView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }else if(mode==2){
            progressBar.setVisibility(View.VISIBLE);
        }
	}

	public void onStateChanged(int curState) {
	}

        /**
         * For each count, only the prefix made of the number and a tab gets bold, white, 18dp
         * spans, and the resource label after it stays unstyled. For example, userCount 12 gives
         * the prefix "12\t" of length 3, so the spans cover characters 0 to 3.
         * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the spans.
         */
        public void bindSummary(MarkProperty mark){
            TextView userCount = (TextView) summaryView.findViewById(R.id.txt_user_count);
            String leftTip = mark.userCount + "\t";
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(leftTip + context.getString(R.string.lb_user));
            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, leftTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, leftTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new AbsoluteSizeSpan(18, true), 0, leftTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            userCount.setText(spanBuilder);
            TextView videoCount = (TextView) summaryView.findViewById(R.id.txt_video_count);
            leftTip = mark.videoCount + "\t";
            spanBuilder = new SpannableStringBuilder(leftTip + context.getString(R.string.lb_highlight));
            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, leftTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, leftTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(new AbsoluteSizeSpan(18, true), 0, leftTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            videoCount.setText(spanBuilder);
            TextView createTime = (TextView) summaryView.findViewById(R.id.txt_create_time);
            // The formatted creation date comes before the lb_create string, and
            // setTextSize(float) takes scaled pixels, so 11 is 11sp.
            createTime.setText(VkuUtils.formatChineseDate(context, mark.ctime)+context.getString(R.string.lb_create));
            createTime.setTextSize(11);
        }

		public void onPullToRefresh() {
			AppLog.debug("HorizontalLoadingLayout", "pullToRefresh");
		}


		public void onReleaseToRefresh() {
			AppLog.debug("HorizontalLoadingLayout", "releaseToRefresh");
		}


		public void onRefreshing() {
			AppLog.debug("HorizontalLoadingLayout", "refreshing");
		}

		public void onReleaseComplete() {

		}
}
