/*
 * Forwards each click on the attached view to VideoEdit's confirmExit method.
 */
package com.mirovik.video;

import android.view.View;

class EditExitClickListener implements android.view.View.OnClickListener
{
    EditExitClickListener(VideoEdit videoedit)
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
