/*
 * A pull-to-refresh row whose content is a plain LinearLayout. It decides pull readiness from the
 * screen positions of items in the view found by R.id.hsv_line. The right pull is allowed while
 * the first item's right edge is at or past 0, and the left pull while the third item's left edge
 * is within the screen width.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

public class HorizontalView extends HorizontalPullToRefreshBase {
	private static final String TAG = "HorizontalView";

	private LinearLayout contentLayout;
	private ViewGroup lineLayout;
	private int screenWidth;
	public HorizontalView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Builds the child's rectangle in screen coordinates from getLocationOnScreen and its size.
	 * Returns null for a null root or an index outside 0 to childCount-1.
	 */
	public static Rect getChildRect(ViewGroup root, int index){
		Rect childRect = null;
		if(root!=null){
			if(index>=0 && index<root.getChildCount()){
				int[] location = new int[2];
				View child = root.getChildAt(index);
				child.getLocationOnScreen(location);
				int x = location[0];
				int width = child.getWidth();
				int right = x+width;
				int y = location[1];
				int height = child.getHeight();
				int bottom = y+height;
				childRect = new Rect();
				childRect.left = x;
				childRect.top = y;
				childRect.right = right;
				childRect.bottom = bottom;
			}
		}
		return childRect;
	}
	
	@Override
	protected boolean isReadyForPullRight(){
		boolean result = false;
		Rect headerRect = getChildRect(lineLayout,0);
		// With no lineLayout or no first item, getChildRect returns null and the pull is allowed.
		if(headerRect != null){
			int left = headerRect.right;
			AppLog.debug(TAG, "headerRect.right:"+left);
			if(left < 0){
				 result = false;
			}else{
				result = true;
			}
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Runs after the superclass constructor, so lineLayout and screenWidth are still unset while
	 * the superclass init builds the content view.
	 */
	private void init(Context context) {
		WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		lineLayout = (ViewGroup) findViewById(R.id.hsv_line);
	}

	@Override
	protected LinearLayout createContentView(Context context,
			AttributeSet attrs) {
		// Called from the superclass constructor. Since contentLayout has no field initializer,
		// this assignment survives this class's field initialisation.
		contentLayout = new LinearLayout(context, attrs);
		return contentLayout;
	}

	@Override
	protected boolean isReadyForPullLeft() {
		boolean result = true;
		Rect footerRect = getChildRect(lineLayout,2);
		if(footerRect != null){
			int left = footerRect.left;
			AppLog.debug(TAG, "footerRect.left:"+left);
			if(left > screenWidth){
				 result = false;
			}else{
				result = true;
			}
		}else{
			result = true;
		}
		return result;
	}

	protected int getContentChildCount() {
		int result = 0;
		if (contentLayout != null) {
			result = contentLayout.getChildCount();
		}
		return result;
	}
}
