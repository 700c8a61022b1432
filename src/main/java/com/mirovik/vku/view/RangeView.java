/*
 * Horizontal range picker drawn from bitmaps: a left and a right handle joined by a middle bar
 * over a tiled scale, measured in blocks of blockWidth pixels per second. setSeconds must run
 * after layout to size the blocks and place the handles. Touches then drag either handle, kept
 * between 5 and 30 blocks apart, or move the whole selection with its span unchanged. Each move
 * reports start or end seconds and the span to the drag listener, and dragging against an edge
 * posts message 0 or 1 to the handler. onDraw redraws everything from leftPos, rightPos and
 * scrollOffset.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mirovik.video.R;

public class RangeView extends View {
	private Bitmap leftBarBitmap;
	private Bitmap middleBarBitmap;
	private Bitmap rightBarBitmap;
	
	private int leftPos = 0;
	private int rightPos = 0;
	
	/**
	 * X of the last applied position in a whole-selection drag; each move's offset is measured
	 * from it.
	 */
	private int dragStartX;
	
	// 1: 左滑块, 2: 右滑块, 3: 整体拖动
	private int dragMode = 0;
	
	/**
	 * Extra pixels on each side of a handle bitmap that still count as touching that handle.
	 */
	private int touchSlop = 10;
	
	private com.mirovik.vku.view.OnDragListener selectionListener;
	
	/**
	 * Clip length in seconds; it is -1 until setSeconds is called, and onDraw skips the handles
	 * and label while it stays -1.
	 */
	int seconds = -1;
	
	/**
	 * Pixels per second, an integer set by setSeconds from the view width.
	 */
	int blockWidth = -1;
	
	/**
	 * Pixel offset of the visible window into the full seconds*blockWidth timeline; it is added to
	 * handle positions when converting them to seconds.
	 */
	int scrollOffset;
	
	Handler handler;
	
	public RangeView(Context context) {
		super(context);
		handler = new RangeViewHandler(this);
		loadBitmaps();
	}
	
	public RangeView(Context context, AttributeSet attributes) {
		super(context,attributes);
		handler = new RangeViewHandler(this);
		loadBitmaps();
	}
	
	/**
	 * The hit zone runs from touchSlop left of the handle to touchSlop past its bitmap; with
	 * leftPos 100, a 30 px bitmap and slop 10 it spans 90 to 140.
	 */
	private boolean isNearLeftHandle(int pos) {
		if (pos <= leftPos + leftBarBitmap.getWidth() + touchSlop &&
				pos >= leftPos - touchSlop) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean isNearRightHandle(int pos) {
		if (pos <= rightPos + rightBarBitmap.getWidth() + touchSlop &&
				pos >= rightPos - touchSlop) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Largest x for the right handle's left edge that keeps its whole bitmap inside the view.
	 */
	private int getMaxRightPos() {
		return getWidth() - rightBarBitmap.getWidth();
	}
	
	/**
	 * Edge 0 posts only when scrollOffset is positive, meaning content lies left of the window.
	 * Edge 1 posts only when the window's right edge falls short of the full timeline width.
	 */
	private void sendEdgeMessage(int edge) {
		switch (edge) {
		case 0:
			if (scrollOffset > 0) {
				handler.sendEmptyMessage(0);
			}
			break;
		case 1:
			if (scrollOffset + getWidth() < seconds * blockWidth) {
				handler.sendEmptyMessage(1);
			}
			break;
		}
	}
	
	/**
	 * Cancels any pending edge messages; it is called when the finger lifts.
	 */
	private void removeEdgeMessages() {
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
	
	public void loadBitmaps() {
		leftBarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.left_slide_bar);
		rightBarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.right_slide_bar);
		middleBarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.middle_slide_bar);
	}
	
	/**
	 * Needs a non-zero width, so call it after layout; otherwise only seconds is stored. At most
	 * 45 seconds fit across the view. With getMaxRightPos 450 and 60 seconds, blockWidth is 450/45
	 * = 10 and the right handle goes to 300, a 30 second selection. With 20 seconds, blockWidth is
	 * 22 and the whole width is selected.
	 */
	public void setSeconds(int seconds) {
		this.seconds = seconds;
		Log.d("RangeView", "seconds = " + this.seconds);
		if (this.getWidth() != 0) {
			if (this.seconds > 45) {
				this.blockWidth = this.getMaxRightPos() / 45;
			} else {
				this.blockWidth = this.getMaxRightPos() / this.seconds;
			}
			Log.d("RangeView", "block size = " + this.blockWidth);
			leftPos = 0;
			// Clips longer than 30 seconds start with 30 blocks selected; shorter clips start with
			// the full width selected.
			if (this.seconds > 45) {
				rightPos = leftPos + blockWidth * 30;
			} else if(this.seconds < 30){
				rightPos = getMaxRightPos();
			} else {
				rightPos = blockWidth * 30;
			}
		}
		this.invalidate();
	}
	
	public void setSelectionListener(com.mirovik.vku.view.OnDragListener selectionListener) {
		this.selectionListener = selectionListener;
	}
	
	/**
	 * The division is done in int, so the result is a whole number of seconds before it widens to
	 * float; getSpanSeconds works the same way.
	 */
	public float getStartSeconds() {
		return (scrollOffset + leftPos) / blockWidth;
	}
	
	public float getSpanSeconds() {
		return (rightPos - leftPos) / blockWidth;
	}
	
	/**
	 * Paint order matters: middle background, then scale ticks, then the end caps over them, then
	 * the handles and bar, then the span label on top. The background bitmaps are decoded again on
	 * every draw.
	 */
	protected void onDraw(Canvas canvas) {
		Bitmap rbb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.left_range_background);
		Bitmap mbb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.middle_range_background);
		Bitmap rmb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.right_range_background);
		// Vertical offset that centres the handle bitmaps within the background height.
		int top = (rbb.getHeight() - leftBarBitmap.getHeight()) / 2;
		Rect leftRect = new Rect(0,0,rbb.getWidth(), rbb.getHeight());
		Rect rightRect = new Rect(getWidth() - rmb.getWidth(), 0, getWidth(), rmb.getHeight());
		Rect middleRect = new Rect(leftRect.width(),0, getWidth() - rightRect.width(), mbb.getHeight());
		Log.d("RangeView", "" + leftRect);
		Log.d("RangeView", "" + rightRect);
		Log.d("RangeView", "" + middleRect);
		canvas.drawBitmap(mbb, null, middleRect, null);

		// Draw scale.
		int offset = 0;
		Bitmap scaleBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.scale);
		int scaleWidth = scaleBitmap.getWidth();
		// Tiling starts at scrollOffset modulo the tick width, so the ticks shift as the view
		// scrolls; with 40 px ticks and offset 100, the first tile is at x 20.
		offset = (scrollOffset % scaleWidth);
		while (offset < getWidth()) {
			canvas.drawBitmap(scaleBitmap, offset, getHeight() - 25, null);
			offset += scaleWidth;
		}

		canvas.drawBitmap(rbb, null, leftRect, null);
		canvas.drawBitmap(rmb, null, rightRect, null);
		if (this.seconds > -1) {
			canvas.drawBitmap(leftBarBitmap, leftPos, top, null);
			// The middle bar fills from the end of the left handle bitmap to the right handle's
			// left edge.
			Rect middleBarRect = new Rect(leftPos + leftBarBitmap.getWidth(), top, rightPos,
					top + leftBarBitmap.getHeight());
			canvas.drawBitmap(middleBarBitmap, null, middleBarRect, null);
			canvas.drawBitmap(rightBarBitmap, rightPos, top, null);
		}
				
		if (this.seconds > -1) {
			Paint p1= new Paint(Paint.ANTI_ALIAS_FLAG);
			p1.setTextSize(20);
			p1.setColor(Color.WHITE);
			Paint.FontMetrics fontMetrics= p1.getFontMetrics();
			// Whole seconds between the handles, shown as the label.
			int sspan =  (rightPos - this.leftPos) / blockWidth;
			String text = sspan + getContext().getString(R.string.second);
			int width = (int)p1.measureText(text);
			// Centres the label horizontally between leftPos and rightPos, and vertically at half
			// the view height shifted down by the font descent.
			float posx=leftPos + (rightPos - leftPos - width) / 2;
			float posy= getHeight() / 2;
			canvas.drawText(text, posx, posy + fontMetrics.descent,p1);
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Bitmap mbb = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.middle_range_background);
		// Width comes from the current width, which is 0 before the first layout; height follows
		// the middle background bitmap.
		setMeasuredDimension(resolveSize(getWidth(), widthMeasureSpec), 
				resolveSize(mbb.getHeight(), heightMeasureSpec));
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// The left handle is tested first, so it wins where the two hit zones overlap. A press
		// strictly between the handles starts a whole-selection drag. Returning true claims the
		// gesture so move events follow; a press anywhere else returns false.
		case MotionEvent.ACTION_DOWN:
			if (isNearLeftHandle((int)event.getX())) {
				dragMode = 1;
				return true;
			} else if(isNearRightHandle((int)event.getX())) {
				dragMode = 2;
				return true;
			} else if(event.getX() > leftPos && event.getX() < rightPos) {
				this.dragStartX = (int)event.getX();
				dragMode = 3;
				return true;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (dragMode != 0) {
				if (dragMode == 1) {
					// leftPos is clamped to 0, then kept at least 5 and at most 30 blocks left of
					// rightPos. With blockWidth 10 and rightPos 300, a finger at 280 gives 250,
					// and a finger at 0 gives 0.
					leftPos = (int)event.getX();
					if (leftPos <= 0) {
						sendEdgeMessage(0);
						leftPos = 0;
					}
					// 最少为5秒
					if ( leftPos + blockWidth * 5 > rightPos) {
						leftPos = rightPos - blockWidth * 5;
					}
					if ( leftPos + blockWidth * 30 <= rightPos) {
						leftPos = rightPos - blockWidth * 30;
					}
					// Reports start seconds, including scrollOffset, and span seconds.
					if (selectionListener != null)
						selectionListener.onDragEnd((scrollOffset + leftPos) / blockWidth, (rightPos - leftPos) / blockWidth);
				} else if (dragMode == 2) {
					// Mirrors the left-handle rules: clamped to getMaxRightPos, then kept 5 to 30
					// blocks right of leftPos; it reports end seconds and span.
					rightPos = (int)event.getX();
					if (rightPos >= getMaxRightPos()) {
						sendEdgeMessage(1);
						rightPos = getMaxRightPos();
					}
					// 最少为5秒
					if ( rightPos - blockWidth * 5 < leftPos) {
						rightPos = leftPos + blockWidth * 5;
					}
					if ( rightPos - blockWidth * 30 >= leftPos) {
						rightPos = leftPos + blockWidth * 30;
					}
					if (selectionListener != null)
						selectionListener.onDragMove((scrollOffset + rightPos) / blockWidth, (rightPos - leftPos) / blockWidth);
				} else if (dragMode == 3) {
					int x = (int)event.getX();
					// amount is positive when the finger moves left. Against either edge the span
					// is kept and the bar is pinned there. dragStartX advances only in the free
					// case, so while pinned the offset is still measured from the last free
					// position.
					int amount = dragStartX - x;

					int span = rightPos - leftPos;

					if (leftPos - amount <= 0) {
						sendEdgeMessage(0);
						leftPos = 0;
						rightPos = leftPos + span;
					} else if (rightPos - amount >= getMaxRightPos()) {
						sendEdgeMessage(1);
						rightPos = getMaxRightPos();
						leftPos = rightPos - span;
					} else {
						leftPos -= amount;
						rightPos -= amount;
						dragStartX = x;
					}

					if (selectionListener != null)
						selectionListener.onDragStart((scrollOffset + leftPos) / blockWidth, (rightPos - leftPos) / blockWidth);
				}
				// Redraws after every handled move.
				invalidate();
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			// Lifting the finger cancels pending edge messages.
			removeEdgeMessages();
			invalidate();
			break;
		}
		return false;
	}

}
