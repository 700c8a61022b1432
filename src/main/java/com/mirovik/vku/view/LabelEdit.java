/*
 * An EditText that acts when Enter is released: it removes newlines and surrounding spaces from
 * its text. If anything is left and a StringCallback is set, it passes the text to that callback,
 * clears the field and consumes the key; otherwise EditText handles the key.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mirovik.vku.data.AppLog;

public class LabelEdit extends EditText {

	StringCallback tagListener;
	
	public LabelEdit(Context context) {
		super(context);
	}


	public LabelEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTagListener(StringCallback tagListener) {
		this.tagListener = tagListener;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			AppLog.debug("EditText", "KeyEvent.KEYCODE_ENTER");
			String str = getText().toString();
			String newLable = str.replace("\n", "").trim();
			if (newLable.length() != 0 && tagListener != null)
			{
				tagListener.onResult(newLable);
				this.setText("");
				return true;
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
}
