/*
 * Single-method callback that is invoked when a refresh is requested.
 */
package com.mirovik.vku.view;

//刷新监听器
public interface OnRefreshListener
{
    public void onRefresh();
}
