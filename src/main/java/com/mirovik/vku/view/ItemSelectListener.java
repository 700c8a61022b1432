/*
 * Single-method callback interface taking an event string and an anchor View.
 */
package com.mirovik.vku.view;

import android.view.View;

public interface ItemSelectListener
{
    
    public void onItemSelected(String event, View anchor);
}
