/*
 * On a click on a row in the friends list, reads that row's checked state from the adapter, sets
 * the row's check image from the state read before the change, and then stores the opposite state.
 */
package com.mirovik.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class ItemCheckClickListener implements AdapterView.OnItemClickListener {
	final int position;
	final AtFriendsHandler holder;

	ItemCheckClickListener(AtFriendsHandler at, int i) {
		this.holder = at;
		this.position = i;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		ImageView imageView = (ImageView) view.findViewById(R.id.check);
		boolean flag = this.holder.friends.mAdapter.isChecked(index);
		if (flag) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
		this.holder.friends.mAdapter.setChecked(index, !flag);
		this.holder.friends.mAdapter.notifyDataSetChanged();
		// Scrolls by the position given at construction, not by the clicked index.
		this.holder.friends.listView.scrollTo(0, this.position);
	}
}
