/*
 * TextView drawn rotated a quarter turn. It reads top to bottom by default, or bottom to top when
 * the XML gravity asks for BOTTOM, which is then switched to TOP. Measuring swaps both the width
 * and height specs and the results, so the text is laid out along the view's height.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mirovik.vku.data.AppLog;

public class VerticalTextView extends TextView {

    final boolean topDown;

   public VerticalTextView(Context context, AttributeSet attrs) {
      super(context, attrs);

      final int gravity = getGravity();
      AppLog.debug("VerticalTextView", "gravity:" + gravity);
      if(Gravity.isVertical(gravity)
            && (gravity&Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM){
         setGravity((gravity&Gravity.HORIZONTAL_GRAVITY_MASK)|Gravity.TOP);
         topDown = false;         
      }else{
         topDown = true;
      }
      
      AppLog.debug("VerticalTextView", "topDown:" + topDown);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      TextPaint textPaint = getPaint();
      textPaint.setColor(getCurrentTextColor());
      textPaint.drawableState = getDrawableState();

      canvas.save();

      // Top-down moves the origin to the right edge and rotates 90 degrees clockwise; bottom-up
      // moves it to the bottom edge and rotates 90 degrees counter-clockwise.
      if(topDown){
         canvas.translate(getWidth(), 0);
         canvas.rotate(90);
      } else {
         canvas.translate(0, getHeight());
         canvas.rotate(-90);
      }

      // Shifts by the text padding so the layout sits inside the padding along the rotated axes.
      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

      getLayout().draw(canvas);
      canvas.restore();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(heightMeasureSpec, widthMeasureSpec);
      setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
   }
}
