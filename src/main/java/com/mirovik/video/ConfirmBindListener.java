/*
 * When the user confirms, asks the server to unbind SNS id 1 for the current user and hands the
 * reply to an UnbindCallback.
 */
package com.mirovik.video;

import android.content.DialogInterface;

import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.UnbindSnsRequest;

class ConfirmBindListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        UnbindSnsRequest unbindsnsrequest = new UnbindSnsRequest();
        unbindsnsrequest.uid = UserManager.getUserId();
        unbindsnsrequest.sid = 1;
        // The callback gets this listener, so it can reach the BindDialog through owner.
        TransactionManager.getInstance().execute2(unbindsnsrequest, new UnbindCallback(this));
    }

    final BindDialog owner;

    ConfirmBindListener(BindDialog binddialog)
    {
        owner = binddialog;
    }
}
