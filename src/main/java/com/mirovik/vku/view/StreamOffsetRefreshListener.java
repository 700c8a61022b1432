/*
 * Starts a load of more items for one stream, continuing after what the row already shows.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.view.View;

import com.mirovik.vku.data.AppLog;

//刷新监听器
class StreamOffsetRefreshListener implements ItemSelectListener
{
    final StreamAdapter adapter;

    StreamOffsetRefreshListener(final StreamAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(String key, View view)
    {
        // 获取内容的长度，这是下次请求应该从的地方
        HorizontalView hv = (HorizontalView) view;
        // getContentChildCount returns the loaded content length, which becomes the offset of the next
        // request.
        int offset = hv.getContentChildCount();
        // The row view must be a HorizontalView. For example, with 20 children loaded the request
        // starts at offset 20.
        AppLog.debug("StreamAdapter", "refresh stream (id|offset):" + key + "|"
                + offset);
        // The stream key is marked as refreshing before the message is built. Message 4 carries
        // the key in obj and the offset in arg2, with arg1 left at 0.
        adapter.addRefreshing(key);
        if (adapter.handler != null)
        {
            Message msg = Message.obtain();
            msg.what = 4;
            msg.obj = key;
            msg.arg2 = offset;
            adapter.handler.sendMessage(msg);
        } else
        {
            AppLog.debug("StreamAdapter", "mHandler is null");
        }
    }
}
