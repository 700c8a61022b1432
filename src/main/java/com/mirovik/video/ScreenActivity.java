package com.mirovik.video;

/**
 * Show and hide hooks that VkuHome calls on its root screens when their tab is shown or left.
 */
public interface ScreenActivity
{

    public abstract void onShow();

    public abstract void onHide();
}
