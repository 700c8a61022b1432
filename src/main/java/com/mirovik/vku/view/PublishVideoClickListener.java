/*
 * Opens VideoShot. When the owner has a vid, it is passed as a one-element publish_label array.
 */
package com.mirovik.vku.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirovik.video.VideoShot;

class PublishVideoClickListener implements OnClickListener {
	PublishVideoClickListener(VideoDetailView view) {owner = view;}
    public void onClick(View v) {
		Intent intent = new Intent(owner.context, VideoShot.class);
		// Without a vid the extra is left out entirely rather than sent as null.
		if (owner.vid != null)
			intent.putExtra("publish_label", new String[]{owner.vid});
		owner.context.startActivity(intent);   	
    }
    
    final VideoDetailView owner;
}
