package com.mirovik.vku.view;

import android.view.View;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.ResultHolder;

//视频列表子项点击监听器
class VideoGridItemClickListener implements View.OnClickListener
{
    final VideoGridAdapter adapter;

    VideoGridItemClickListener(final VideoGridAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // The tag must be an Integer position.
        int position = (Integer) v.getTag();
        AppLog.debug("VideoGridAdapter", "click video:" + position);
        
        // In edit mode, before editing is shown, a tap starts editing this item instead of opening
        // it.
        if(adapter.editMode && !adapter.showEdit)
        {
            adapter.startEdit(position);
        }
        else
        {
            ResultHolder item = adapter.buildItemData(position);
            if (item != null)
            {
                adapter.startShow(item);
            }
        }
    }
}
