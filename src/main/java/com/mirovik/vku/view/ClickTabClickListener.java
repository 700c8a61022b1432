/*
 * Click handler that, for a click on any view, tells the owning VideoDetailView's listener to go
 * to index 0.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.view.View.OnClickListener;

class ClickTabClickListener implements OnClickListener {
	ClickTabClickListener(VideoDetailView view) {owner = view;}
    public void onClick(View v) {
    	owner.listener.goToIndex(0);
    }
    
    final VideoDetailView owner;
}
