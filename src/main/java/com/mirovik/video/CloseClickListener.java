/*
 * Finishes the ChangePwd activity it was created with whenever the attached view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener
{
    CloseClickListener(ChangePwd changepwd)
    {
        activity = changepwd;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final ChangePwd activity;
}
