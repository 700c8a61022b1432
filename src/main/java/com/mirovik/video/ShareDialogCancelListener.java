/*
 * Dialog button listener built with a ShareDialog; pressing it cancels the dialog and changes no
 * share selection.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class ShareDialogCancelListener implements android.content.DialogInterface.OnClickListener
{
    ShareDialogCancelListener(ShareDialog sharedialog)
    {
        owner = sharedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    final ShareDialog owner;
}
