/*
 * Dialog button listener built with a ClearCacheClickListener; whichever button index arrives, it
 * only cancels the dialog it belongs to.
 */
package com.mirovik.video;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
    CancelClickListener(ClearCacheClickListener clearcacheclicklistener)
    {
        owner = clearcacheclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }

    final ClearCacheClickListener owner;
}
