/*
 * Dialog button listener built with an ImportLongClickListener; pressing the button cancels the
 * dialog and does nothing else.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class HomeImportCancelListener implements android.content.DialogInterface.OnClickListener
{
    HomeImportCancelListener(ImportLongClickListener importlongclicklistener)
    {
        owner = importlongclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    final ImportLongClickListener owner;
}
