/*
 * Handler that applies results to its VideoHeader on the thread whose looper it was created with.
 * Codes 0x01 and 0x02 carry a Bitmap in obj for the user image and snapshot background, 0x04
 * passes arg1 to sendLikeAction, 0x05 shows the share-succeeded toast, and 0x06 shows obj as a
 * String toast. Any other code is ignored.
 */
package com.mirovik.vku.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirovik.video.R;

class ShareHandler extends Handler{

    final VideoHeader owner;

    ShareHandler(VideoHeader owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
        case 0x01:
            owner.setUserImage((Bitmap)msg.obj);
            break;
        case 0x02:
            owner.setSnapshotBackground((Bitmap)msg.obj);
            break;
        case 0x04:
            owner.sendLikeAction(msg.arg1);
            break;
        case 0x05:
            Toast.makeText(owner.context, R.string.tip_sns_share_succeed, Toast.LENGTH_SHORT).show();
            break;
        case 0x06:
            String errorInfo = (String)msg.obj;
            Toast.makeText(owner.context, errorInfo, Toast.LENGTH_SHORT).show();
            break;
        }
    }

}
