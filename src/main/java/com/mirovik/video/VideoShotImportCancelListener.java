/*
 * Dialog cancel button: the onClick parameter hides the stored field, so the clicked dialog itself
 * is cancelled.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class VideoShotImportCancelListener implements DialogInterface.OnClickListener
{
	final ImportVideoClickListener dialog;
	VideoShotImportCancelListener( ImportVideoClickListener dialog )
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) 
	{
		dialog.cancel();
	}
	
}
