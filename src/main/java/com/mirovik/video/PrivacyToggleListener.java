/*
 * Flips VideoEdit's newPrivacy between 0 and 1 on each click, refreshes the privacy view and logs
 * the original and new values.
 */
package com.mirovik.video;

import android.view.View;

import com.mirovik.vku.data.AppLog;

class PrivacyToggleListener implements android.view.View.OnClickListener
{
    PrivacyToggleListener(VideoEdit videoedit)
    {
        edit = videoedit;
    }

    @Override
    public void onClick(View view)
    {
        // Any value other than 0 becomes 0, not only 1.
        if (edit.newPrivacy == 0)
            edit.newPrivacy = 1;
        else
            edit.newPrivacy = 0;
        edit.updatePrivacyView();
        view.invalidate();
        AppLog.debug("VideoEdit", (new StringBuilder()).append("mPrivacy=").append(edit.originalPrivacy).append(", mNewPrivacy=").append(edit.newPrivacy).toString());
    }

    final VideoEdit edit;
}
