/*
 * Asks for confirmation before removing a video in VideoEdit: a click opens a dialog whose confirm
 * and cancel buttons get listeners holding this object.
 */
package com.mirovik.video;

import android.app.AlertDialog;
import android.view.View;

class RemoveVideoListener implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        (new AlertDialog.Builder(edit.context)).setMessage(R.string.tip_remove_video_app).setPositiveButton(R.string.lb_confirm, new DialogOkListener(this)).setNegativeButton(R.string.lb_cancel, new DialogCancelListener(this)).show();
    }

    final VideoEdit edit;

    RemoveVideoListener(VideoEdit videoedit)
    {
        edit = videoedit;
    }
}
