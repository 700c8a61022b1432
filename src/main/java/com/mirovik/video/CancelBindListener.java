/*
 * Dialog button listener built with a BindDialog; any button index just cancels the dialog it sits
 * in.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class CancelBindListener implements android.content.DialogInterface.OnClickListener
{
    CancelBindListener(BindDialog binddialog)
    {
        owner = binddialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    final BindDialog owner;
}
