/*
 * Pairs a label with an id; toString returns the label for display.
 */
package com.mirovik.vku.view;

public class TagItem {
	public final String label;
	public final int id;

	public TagItem(String label, Integer id) {
		this.label = label;
		this.id = id;
	}
	
	@Override
	public String toString() {
		return label;
	}
}
