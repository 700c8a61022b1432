package com.mirovik.video;

import android.content.DialogInterface;

class RetryDialogListener2 implements android.content.DialogInterface.OnClickListener
{
    RetryDialogListener2(ImportLongClickListener importlongclicklistener)
    {
        owner = importlongclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.home.openLogin();
    }

    final ImportLongClickListener owner;
}
