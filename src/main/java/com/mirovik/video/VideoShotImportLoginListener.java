/*
 * Dialog button that calls goToLogin on the videoShot of the stored ImportVideoClickListener,
 * whichever button was pressed.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class VideoShotImportLoginListener implements DialogInterface.OnClickListener
{
	final ImportVideoClickListener dialog;
	VideoShotImportLoginListener( ImportVideoClickListener dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
	{
		this.dialog.videoShot.goToLogin();
	}
	
}
