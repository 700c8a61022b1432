/*
 * Holds the label and icon views of one list row.
 */
package com.mirovik.vku.view;

import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
	TextView label;
	ImageView icon;
}
