/*
 * Ties VideoShot's capture button and stored surfaceHolder to the preview surface. The button is
 * disabled when the surface is created or destroyed, and enabled once surfaceChanged reports a
 * size.
 */
package com.mirovik.video;

import android.view.SurfaceHolder;

import com.mirovik.vku.data.AppLog;

class SurfaceCallback implements SurfaceHolder.Callback
{
	final VideoShot shot;
	SurfaceCallback( VideoShot shot )
	{
		this.shot = shot;
	}

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height )
	{
		shot.surfaceHolder = holder;
		shot.captureButton.setClickable( true );
		AppLog.debug( "VideoShot", "surfaceChanged - mPreviewing: " + shot.previewing );
		// The preview starts only if it is not already running, since surfaceChanged can fire more
		// than once.
		if ( !shot.previewing )
		{
			AppLog.debug( "VideoShot", "surfaceChanged - startPreview" );
			shot.startPreview2();
		}
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		AppLog.debug( "VideoShot", "surfaceCreated" );
		shot.captureButton.setClickable( false );
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		AppLog.debug( "VideoShot", "surfaceDestroyed" );
		shot.captureButton.setClickable( false );
		// Clearing the holder means shot no longer refers to the destroyed surface.
		shot.surfaceHolder = null;
	}
	
}
