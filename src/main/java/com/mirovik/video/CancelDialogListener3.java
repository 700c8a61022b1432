package com.mirovik.video;

import android.content.DialogInterface;

class CancelDialogListener3 implements android.content.DialogInterface.OnClickListener
{
    CancelDialogListener3(ImportLongClickListener importlongclicklistener)
    {
        owner = importlongclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Cancels the dialog, which also fires its cancel listener if one is set.
        dialoginterface.cancel();
    }

    final ImportLongClickListener owner;
}
