/*
 * Share dialog adapter that keeps the default text row and adds, at its left, the drawable of the
 * TagItem at the same position, padded by 5dp.
 */
package com.mirovik.vku.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirovik.vku.view.TagItem;

final class SnsAdapter extends ArrayAdapter {
    final TagItem[] items;

	final Context context;

	SnsAdapter(Context context, int resource, int textViewResourceId,
			TagItem[] objects, TagItem[] items, Context ctx) {
		super(context, resource, textViewResourceId, objects);
		this.items = items;
		this.context = ctx;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// items is indexed by the row position, so it must be at least as long as the adapter's
		// data.
		textView.setCompoundDrawablesWithIntrinsicBounds(items[position].id, 0,
				0, 0);
		// Converts 5dp to pixels, rounding by adding 0.5 before truncating: density 1.5 gives 8.0,
		// so 8 px, and density 2 gives 10.5, so 10 px.
		float dp_5 = context.getResources().getDisplayMetrics().density * 5 +0.5f;//5dp转像素
		textView.setCompoundDrawablePadding((int)dp_5);
		return view;
	}
}
