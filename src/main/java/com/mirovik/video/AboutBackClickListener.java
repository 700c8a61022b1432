/*
 * Closes the VkuAbout activity it was built with whenever the attached view is clicked.
 */
package com.mirovik.video;

import android.view.View;

class AboutBackClickListener implements android.view.View.OnClickListener
{
    AboutBackClickListener(VkuAbout vkuabout)
    {
        activity = vkuabout;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }

    final VkuAbout activity;
}
