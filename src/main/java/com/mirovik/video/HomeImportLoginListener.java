/*
 * Opens login through the owning ImportLongClickListener's home when this dialog button is
 * pressed; the dialog and button index go unused.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class HomeImportLoginListener implements android.content.DialogInterface.OnClickListener
{
    HomeImportLoginListener(ImportLongClickListener importlongclicklistener)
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
