/*
 * Carries out VideoEdit's replies on the handler's thread. what 1 shows the video details, what 2
 * handles a delete result, and what 3 closes the editor with a success toast.
 */
package com.mirovik.video;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.vku.api.StatusCodeResponse;
import com.mirovik.vku.api.VideoProperty;

class EditHandler extends Handler
{
    EditHandler(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        default:
            return;

        case 1: // '\001'
            edit.showVideoDetail((VideoProperty)message.obj);
            return;

        case 2: // '\002'
            edit.handleDeleteResult((StatusCodeResponse)message.obj);
            return;

        case 3: // '\003'
            // Only arg1 0, the update error code, closes the editor; for any other code nothing
            // happens.
            if (message.arg1 == 0)
            {
                edit.finish();
                Toast.makeText(edit.context, edit.getString(R.string.succ_update_video_info), Toast.LENGTH_SHORT).show();
                return;
            }
            break;
        }
    }

    final VideoEdit edit;
}
