/*
 * Contract for building a View from an API Response and binding it to a parent Handler with a base
 * command number.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.view.View;

import com.mirovik.vku.api.Response;

public interface ViewFactory
{
    /**
     * 将工厂方法创建的视图绑定到父视图的Handler
     */
    public void bindHandler(Handler parentHandler, int cmdBase);

    public View createView(Response response);
}
