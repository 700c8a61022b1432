/*
 * Adapter over the owning LabelInput's labels list, so count and views always reflect that list
 * directly. Each position gets a fresh LabelView tagged with its index and a click listener bound
 * back to this adapter. popup holds at most one label view in its selected state; dismissPopup
 * clears that state and drops the reference. removeItem deletes from the owner's list and asks the
 * owner to refresh its hint.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * adapter for label input widget
 * 
 * This adapter keeps the label view that is currently selected
 * 
 */
class LabelInputAdapter extends BaseAdapter {
    final LabelInput owner;
    Context context;
    LabelView popup;

    public LabelInputAdapter(LabelInput labelInput, Context context) {
        super();
        owner = labelInput;
        this.context = context;
    }

    /**
     * release the selected label view and restore its state
     */
    public void dismissPopup() {
        if (popup != null) {
            popup.setSelectedState(false);
            popup = null;
        }
    }

    /**
     * remove label
     * 
     * @param labelIndex
     *            index of the deleted label
     */
    public void removeItem(int labelIndex) {
        // Only the upper bound is checked, and updateHint runs only after an actual removal.
        if (owner.labels != null && labelIndex < owner.labels.size()) {
            owner.labels.remove(labelIndex);
            owner.updateHint();
        }
    }

    @Override
    public int getCount() {
        return owner.labels != null ? owner.labels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return owner.labels != null ? owner.labels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (owner.labels != null) {
            String label = (String) owner.labels.get(position);
            // convertView is ignored, so every call builds a new LabelView rather than reusing
            // one.
            view = new LabelView(context, label);
            // The position is stored as an Integer tag, the same kind of index removeItem takes.
            view.setTag(Integer.valueOf(position));
            view.setOnClickListener(new LabelViewClickListener(this));
        }
        return view;
    }

}
