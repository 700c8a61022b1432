/*
 * Plain holder of a label, a value and an int state, tied to the CommentListAdapter passed in.
 */
package com.mirovik.vku.view;

class SlotInfo {
    final CommentListAdapter owner;
    public String label;
    public String value;
    public int state;

    SlotInfo(CommentListAdapter adapter) {
        owner = adapter;
    }
}
