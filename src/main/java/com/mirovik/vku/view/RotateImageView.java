/*
 * ImageView that draws its drawable itself, centred in the padded area and rotated by
 * currentAngle. Across repeated draws, that angle steps toward targetAngle at 180 degrees per
 * second.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class RotateImageView extends ImageView {
	private int currentAngle = 0;
	private int startAngle = 0;
	private int targetAngle = 0;
	private boolean clockwise = false;
	private long animStartTime = 0;
	private long animEndTime = 0;
	
	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		
		if (drawable != null) {
			Rect bounds = drawable.getBounds();

			int w = bounds.right - bounds.left;
			int h = bounds.bottom - bounds.top;

			if (w == 0 || h == 0) {
				return;
			}
			
			// Before animEndTime, the angle is rebuilt from elapsed time and startAngle and
			// normalised to 0..359, and invalidate requests another frame. For example, 500 ms
			// counter-clockwise from 0 gives -90, stored as 270. Once time passes the end, the
			// angle snaps to targetAngle.
			if (currentAngle != targetAngle) {
				long time = AnimationUtils.currentAnimationTimeMillis();
				if (time < animEndTime) {
					int d = (int)(time - animStartTime);
					d = clockwise ? d : -d;
					int a = (d * 180 / 1000) + startAngle;
					currentAngle = a >= 0 ? a % 360 : (a % 360) + 360;
					invalidate();
				} else {
					currentAngle = targetAngle;
				}
			}

			int left = getPaddingLeft();
			int top = getPaddingTop();
			int right = getPaddingRight();
			int bottom = getPaddingBottom();

			int width = getWidth() - left - right;
			int height = getHeight() - top - bottom;

			int saveCount = canvas.save();
			
			// Moves the origin to the content centre, rotates by the negated angle, then shifts
			// back by half the drawable size so the drawable stays centred.
			canvas.translate(left + width/2, top + height/2);
			canvas.rotate(-currentAngle);
			canvas.translate(-w/2, -h/2);
			
			drawable.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
	
}
