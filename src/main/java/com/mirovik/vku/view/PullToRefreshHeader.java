/*
 * Header view for a pull-to-refresh list with pull, release and loading looks. It swaps the text,
 * turns the arrow 180 degrees and shows a progress bar while loading. The texts and the arrow
 * direction are fixed at construction. Callers move it between states with showPullState,
 * showReleaseState and showLoadingState. Only reset makes the arrow visible again after loading
 * hides it.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirovik.video.R;

public class PullToRefreshHeader extends FrameLayout {

    private final TextView titleView;
    private final ImageView arrowView;
    private final ProgressBar progressView;

    /**
     * Both rotations keep their end state, so the arrow stays turned until the other animation or
     * clearAnimation runs.
     */
    private final Animation flipUpAnimation;
    private final Animation flipDownAnimation;

    private String normalText;
    private String releaseText;
    private String loadingText;

    /**
     * The release text comes before the pull text in the arguments. The pull text is the one shown
     * by reset and showPullState.
     */
    public PullToRefreshHeader(Context context, int mode, String release, String pull, String refreshing) {
        super(context);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this);
        titleView = (TextView) root.findViewById(R.id.pull_to_refresh_text);
        arrowView = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
        // The layout must supply these three ids with the matching widget types, or the casts
        // throw.
        progressView = (ProgressBar) root.findViewById(R.id.pull_to_refresh_progress);

        final Interpolator interpolator = new LinearInterpolator();
        // Rotates about the view's centre (0.5, 0.5 of its own size), from 0 to -180 degrees over
        // 150 ms at a constant rate.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(150);
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);

        this.normalText = pull;
        this.releaseText = release;
        this.loadingText = refreshing;

        // Mode 2 gets the up arrow; every other value uses the down arrow.
        switch (mode) {
            case 2: // pull up to refresh
                arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
    }

    /**
     * The arrow's rotation is not cleared here. After showReleaseState the arrow stays turned,
     * while after showLoadingState it is already unrotated.
     */
    public void reset() {
        titleView.setText(normalText);
        arrowView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    public void setHeaderTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void showReleaseState() {
        titleView.setText(releaseText);
        // Any running flip is cleared before the new one starts.
        arrowView.clearAnimation();
        arrowView.startAnimation(flipUpAnimation);
    }

    public void showLoadingState() {
        titleView.setText(loadingText);
        arrowView.clearAnimation();
        // INVISIBLE rather than GONE, so the arrow keeps its space in the layout. It stays hidden
        // until reset.
        arrowView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
    }

    public void showPullState() {
        titleView.setText(normalText);
        arrowView.clearAnimation();
        arrowView.startAnimation(flipDownAnimation);
    }

}
