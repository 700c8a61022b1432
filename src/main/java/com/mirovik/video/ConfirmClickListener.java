/*
 * When the user confirms, queues a CancelTaskRunnable on the shared TransactionManager and sends
 * message 3 to the settings save handler.
 */
package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.api.TransactionManager;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener
{
    ConfirmClickListener(ClearCacheClickListener clearcacheclicklistener)
    {
        owner = clearcacheclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The runnable receives this listener so it can reach the owner.
        TransactionManager.getInstance().execute3(new CancelTaskRunnable(this));
        owner.setting.saveHandler.sendEmptyMessage(3);
    }

    final ClearCacheClickListener owner;
}
