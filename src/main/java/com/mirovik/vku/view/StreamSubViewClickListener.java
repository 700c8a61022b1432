/*
 * Opens the video attached to a clicked item view through the adapter.
 */
package com.mirovik.vku.view;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

//视频列表子项点击监听器
class StreamSubViewClickListener implements View.OnClickListener
{
    final StreamAdapter adapter;

    StreamSubViewClickListener(final StreamAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        AppLog.debug("StreamAdapter", "subView onClick");
        // The tag must be a ResultHolder; views without a tag are ignored.
        ResultHolder item = (ResultHolder) v.getTag();
        if (item != null)
        {
            adapter.openVideo(item);
        }
    }
}
