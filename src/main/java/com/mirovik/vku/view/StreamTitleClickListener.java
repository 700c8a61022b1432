/*
 * Sends message 5 carrying a stream title view's tag to the stream adapter's handler.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.view.View;

import com.mirovik.vku.data.AppLog;

//视频标题点击监听器
class StreamTitleClickListener implements View.OnClickListener
{
    final StreamAdapter adapter;

    StreamTitleClickListener(final StreamAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        AppLog.debug("StreamAdapter", "streamtitle onClick");
        if (adapter.handler != null)
        {
            Message msg = Message.obtain();
            msg.what = 5;
            // The tag must be a String or null. Nothing is sent while the adapter has no handler.
            msg.obj = (String) v.getTag();
            adapter.handler.sendMessage(msg);
        }
    }
}
