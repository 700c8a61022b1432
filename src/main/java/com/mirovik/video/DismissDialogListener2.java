package com.mirovik.video;

import android.content.DialogInterface;

class DismissDialogListener2 implements android.content.DialogInterface.OnClickListener
{
    DismissDialogListener2(ShareDialog sharedialog)
    {
        owner = sharedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Cancels the share dialog; share choices are left as they are.
        dialoginterface.cancel();
    }

    final ShareDialog owner;
}
