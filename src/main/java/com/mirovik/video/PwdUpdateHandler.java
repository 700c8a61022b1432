/*
 * Acts on ChangePwd's update result. arg1 0 closes the screen with a success toast. Any other code
 * shows the server message, or a generic error toast when there is none.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PwdUpdateHandler extends Handler
{
    PwdUpdateHandler(ChangePwd changepwd)
    {
        pwd = changepwd;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 1: // '\001'
            // Only code 0 counts as success; the -1 sent for a null response falls to the error
            // branch.
            if (message.arg1 == 0)
            {
                pwd.finish();
                Toast.makeText(pwd, R.string.succ_update_info, Toast.LENGTH_SHORT).show();
                return;
            }
            // A server message, when present, is shown instead of the generic error text.
            if ((String)message.obj != null)
            {
                Toast.makeText(pwd, (String)message.obj, Toast.LENGTH_SHORT).show();
                return;
            } else
            {
                Toast.makeText(pwd, R.string.error_update_info, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    final ChangePwd pwd;
}
