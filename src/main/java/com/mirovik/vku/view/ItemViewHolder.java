/*
 * Holds references to a list row's root view, two text views and an icon.
 */
package com.mirovik.vku.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder
{
    View rootView;

    TextView titleView;

    TextView subtitleView;

    ImageView iconView;
}
