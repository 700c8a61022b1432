/*
 * Click handler that calls switchKind with the container's current kind and 3, whichever view was
 * clicked.
 */
package com.mirovik.video;

import android.view.View;

class StreamClickListener implements View.OnClickListener 
{
	final StreamContainer stream;
	StreamClickListener( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	@Override
	public void onClick(View v) 
	{
		stream.switchKind( stream.currentKind, 3 );
	}
}
