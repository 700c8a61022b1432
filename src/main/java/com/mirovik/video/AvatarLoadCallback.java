/*
 * Turns a finished image load into a PreviewData message for AddFriends' handler, using the load
 * key as the title and the bitmap as thumbnail; load errors do nothing.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.os.Message;

import com.mirovik.vku.api.ImageLoadCallback;
import com.mirovik.vku.view.PreviewData;

class AvatarLoadCallback implements ImageLoadCallback
{
    AvatarLoadCallback(AddFriends addfriends)
    {
        friends = addfriends;
    }

    @Override
    public void onError(Object obj, int i)
    {
    }

    @Override
    public void onLoaded(Object obj, Bitmap bitmap)
    {
        // The key passed to the loader must be a String, or this cast throws.
        String s = (String)obj;
        PreviewData previewdata = new PreviewData();
        previewdata.title = s;
        previewdata.thumbnail = bitmap;
        Message message = Message.obtain();
        // what 3 marks the message as a preview with a title and a bitmap.
        message.what = 3;
        message.obj = previewdata;
        friends.messageHandler.sendMessage(message);
    }

    final AddFriends friends;
}
