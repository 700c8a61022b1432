/*
 * Clickable span drawn in the paint's link colour with no underline. Its own onClick does nothing.
 */
package com.mirovik.vku.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineClickableSpan extends ClickableSpan  
{
	public void onClick(View v) {
		
	}  
        
    @Override  
    public void updateDrawState(TextPaint tp){  
        tp.setColor(tp.linkColor);  
        tp.setUnderlineText(false);  
    }  
}
