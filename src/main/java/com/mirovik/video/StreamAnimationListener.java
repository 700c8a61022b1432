/*
 * Shows StreamContainer's labelsPanel once an animation ends. Start and repeat events do nothing,
 * so the panel is not touched while the animation runs.
 */
package com.mirovik.video;

import android.view.View;
import android.view.animation.Animation;

class StreamAnimationListener implements Animation.AnimationListener 
{
	final StreamContainer stream;
	StreamAnimationListener( StreamContainer stream )
	{
		this.stream = stream;
	}
	
	@Override
	public void onAnimationStart(Animation animation) 
	{
	
	}
	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	
	}
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		stream.labelsPanel.setVisibility( View.VISIBLE );
	}
}
