/*
 * Calls VideoEdit's publish method whenever the attached view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class EditClickListener implements android.view.View.OnClickListener
{
    EditClickListener(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onClick(View view)
    {
        edit.publish();
    }

    final VideoEdit edit;
}
