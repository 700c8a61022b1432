/*
 * Forwards a change in the visible range to the stream adapter's handler as message 6, with start
 * in arg1 and count in arg2.
 */
package com.mirovik.vku.view;

import android.os.Message;

class StreamPositionListener implements RangeListener
{
    final StreamAdapter adapter;

    StreamPositionListener(final StreamAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onRangeChanged(int start, int count)
    {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = start;
        msg.arg2 = count;
        adapter.handler.sendMessage(msg);
    }
}
