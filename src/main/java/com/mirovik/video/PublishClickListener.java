package com.mirovik.video;

import android.view.View;

/**
 * Asks the VideoEdit screen to confirm exit; the view is ignored.
 */
class PublishClickListener implements android.view.View.OnClickListener
{
    PublishClickListener(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onClick(View view)
    {
        edit.confirmExit();
    }

    final VideoEdit edit;
}
