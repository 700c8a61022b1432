package com.mirovik.vku.view;

import android.view.View;

import com.mirovik.vku.data.AppLog;

// Handles a click on a label: the first click focuses it, a click on the focused label removes it
class LabelViewClickListener implements View.OnClickListener {
	final LabelInputAdapter adapter;
	
	LabelViewClickListener(LabelInputAdapter a) {
		adapter = a;
	}
	
	@Override
	public void onClick(View v) {
		AppLog.debug("LabelInput", "onClick");
		if (v instanceof LabelView) {
			LabelView lv = (LabelView) v;
			// The tag must be an Integer index into the adapter's items.
			int id = (Integer) lv.getTag();
			if (lv.isFocused()) {
				AppLog.debug("LabelInput", "isFocused");
				adapter.removeItem(id);
				adapter.notifyDataSetChanged();
			} else {
				AppLog.debug("LabelInput", "focus it");
				// Only one label is selected at a time, so the previous popup is deselected before
				// the new one is stored.
				if (adapter.popup != null) {
					adapter.popup.setSelectedState(false);
				}
				adapter.popup = (LabelView) v; 
				lv.setSelectedState(true);
			}
		}
	}
}
