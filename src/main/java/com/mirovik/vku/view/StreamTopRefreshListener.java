/*
 * Reloads one stream from its beginning by sending message 4 with offset 0, the same message shape
 * the offset listener uses.
 */
package com.mirovik.vku.view;

import android.os.Message;
import android.view.View;

import com.mirovik.vku.data.AppLog;

//题刷新监听器
class StreamTopRefreshListener implements ItemSelectListener
{
    final StreamAdapter adapter;

    StreamTopRefreshListener(final StreamAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(String key, View view)
    {
        // 从头刷新应该从0开始
        HorizontalView hv = (HorizontalView) view;
        // The offset is fixed at 0 whatever the row holds, unlike the offset listener, which
        // counts loaded children.
        int offset = 0;
        AppLog.debug("StreamAdapter", "refresh stream (id|offset):" + key + "|"
                + offset);
        // The key is marked as refreshing first. When no handler exists, only a log line is
        // written.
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
