package com.mirovik.vku.view;

//刷新监听器
public interface RefreshCallback2
{
    /**
     * Called to start a refresh; takes no arguments.
     */
    public void onRefresh();
}
