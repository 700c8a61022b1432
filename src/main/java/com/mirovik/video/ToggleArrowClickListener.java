/*
 * Toggles StreamContainer's labels panel on each click and sets the arrow to match: down after
 * hiding the panel, up after showing it.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.ImageView;

class ToggleArrowClickListener implements View.OnClickListener 
{
	final StreamContainer stream;
	ToggleArrowClickListener( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	@Override
	public void onClick(View view) 
	{
		// The arrow view is looked up in rootView on every click.
		ImageView arrow = (ImageView) stream.rootView.findViewById( R.id.arrow );
		if ( stream.labelsPanel.getVisibility() == View.VISIBLE )
		{
			stream.hideLabels();
			arrow.setImageResource( R.drawable.down );
		}
		else
		{
			stream.showLabels();
			arrow.setImageResource( R.drawable.up );
		}
	}
}
