/*
 * Calls ChangePwd's changePassword whenever the attached view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class SaveClickListener implements android.view.View.OnClickListener
{
    SaveClickListener(ChangePwd changepwd)
    {
        activity = changepwd;
    }

    @Override
    public void onClick(View view)
    {
        activity.changePassword();
    }

    final ChangePwd activity;
}
