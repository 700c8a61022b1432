/*
 * Handles a pick in the SNS share list. A service with stored info is toggled in or out of the
 * publish selection. A service without info is selected, and the BindSNS activity is opened for
 * it.
 */
package com.mirovik.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.mirovik.vku.data.UserManager;

class SnsBindDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        TextPair textpair = null;
        // Map the list position to the SNS id
        switch (i)
        {
        case 0: // '\0'
            textpair = UserManager.getSnsInfo(owner.publish.context, 1);
            // i is overwritten with the SNS id, so the later steps use ids 1, 3, 2 and 5 for
            // positions 0 to 3.
            i = 1;
            break;

        case 1: // '\001'
            textpair = UserManager.getSnsInfo(owner.publish.context, 3);
            i = 3;
            break;

        case 2: // '\002'
            textpair = UserManager.getSnsInfo(owner.publish.context, 2);
            i = 2;
            break;

        case 3: // '\003'
            textpair = UserManager.getSnsInfo(owner.publish.context, 5);
            i = 5;
            break;

        // Any other position keeps its index as the id and has no info, so it takes the bind path.
        default:
            break;
        }
        if (textpair != null)
        {
            if (owner.publish.hasShare(i))
                owner.publish.removeShare(i);
            else
                owner.publish.addShare(i);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("which", i);
            // The share is added before binding, so ChannelAdapter drops it again on its next
            // render if binding leaves no info.
            owner.publish.addShare(i);
            bundle.putString("uid", UserManager.getUserId());
            bundle.putInt("sid", i);
            Intent intent = new Intent(owner.publish.context, BindSNS.class);
            intent.putExtras(bundle);
            owner.publish.context.startActivity(intent);
        }
    }

    final ShareDialog owner;

    SnsBindDialogListener(ShareDialog sharedialog)
    {
        owner = sharedialog;
    }
}
