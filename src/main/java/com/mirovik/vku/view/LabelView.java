/*
 * A tag chip for label input: a RelativeLayout wrapping the inflated video_label layout, which
 * holds the text and a delete icon. Focus drives its look. onFocusChanged calls setSelectedState,
 * which swaps the background, the text colour and the icon's visibility, then plays one animation
 * on the text and another on the icon.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovik.video.R;

public class LabelView extends RelativeLayout {
	private TextView labelText;
	private ImageView deleteIcon;

	public LabelView(Context context, String text) {
		super(context);
		// focusable so that a selected label can be deleted
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		
		View v = LayoutInflater.from(context).inflate(R.layout.video_label, null);
		
		labelText = (TextView) v.findViewById(R.id.label_text);
		deleteIcon = (ImageView) v.findViewById(R.id.label_delete);
		labelText.setText(text);
		labelText.setTextColor(android.graphics.Color.BLACK);
		setBackgroundResource(R.drawable.edit_tag_bg);
		
		// The height is a fixed 40 pixels, since LayoutParams takes raw pixel values.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 40);
		addView(v, params);
	}
	
	public void setSelectedState(boolean state) {
		Animation anim1;
		Animation anim2;
		
		// Selected shows a white label on the selected background, with the delete icon sliding
		// left into view. Deselected reverses each of these.
		if (state) {
			
			setBackgroundResource(R.drawable.edit_tag_sel_bg);
			labelText.setTextColor(android.graphics.Color.WHITE);
			deleteIcon.setVisibility(View.VISIBLE);
			
			anim1 = AnimationUtils.loadAnimation(this.getContext(), R.anim.label_left);
			anim2 = AnimationUtils.loadAnimation(this.getContext(), R.anim.label_show);
		} else {
			setBackgroundResource(R.drawable.edit_tag_bg);
			labelText.setTextColor(android.graphics.Color.BLACK);
			deleteIcon.setVisibility(View.GONE);
			anim1 = AnimationUtils.loadAnimation(this.getContext(), R.anim.label_right);
			anim2 = AnimationUtils.loadAnimation(this.getContext(), R.anim.label_hide);
		}
		
		// Fill-after keeps both views at their end state once the animations finish. Without it,
		// the text would jump back and the icon would reappear or vanish wrongly. Turning off
		// fill-before stops the start state from being applied early.
		anim1.setFillEnabled(true);
		anim1.setFillAfter(true);
		anim1.setFillBefore(false);
		anim2.setFillEnabled(true);
		anim2.setFillAfter(true);
		anim2.setFillBefore(false);
		labelText.startAnimation(anim1);
		deleteIcon.startAnimation(anim2);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// The look is updated before the superclass processes the focus change.
		setSelectedState(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
