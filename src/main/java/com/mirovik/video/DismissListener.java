/*
 * Dialog button listener built with a VideoEdit; any button just cancels its dialog and leaves
 * editor state alone.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener
{
    DismissListener(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    final VideoEdit edit;
}
