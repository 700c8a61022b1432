/*
 * Dialog button listener that finishes the VideoEdit activity, whichever button index it is given.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener
{
    FinishDialogListener(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        edit.finish();
    }

    final VideoEdit edit;
}
