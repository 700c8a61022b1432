/*
 * Grid cells for users. Each cell shows the nickname, and uses the image that getImage returns for
 * the user's uid as its background. It also takes its position as tag and a UserClickListener
 * holding this adapter. Cells are reused through the view argument when one is passed in.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.UserProfile;

public class UserPreviewAdapter extends GridAdapter {

	public UserPreviewAdapter(Context ctx) {
		super(ctx);
		
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		if (v == null) {
			v = (LayoutInflater.from(context)).inflate(R.layout.user_preview, null);
		}
		if (data != null) {
			RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.rl_user_preview);
			Drawable d = getImage(((UserProfile) data.get(pos)).uid);
			if (d  != null) {
				layout.setBackgroundDrawable(d);
			} else {
				// Clearing the background keeps a reused cell from showing the previous user's
				// image.
				layout.setBackgroundDrawable(null);
			}
			TextView txtView = (TextView) v.findViewById(R.id.name);
			txtView.setText(((UserProfile)data.get(pos)).nickname);
			v.setTag(pos);
			v.setOnClickListener(new UserClickListener(this));
		}
		return v;
	}
	
}
