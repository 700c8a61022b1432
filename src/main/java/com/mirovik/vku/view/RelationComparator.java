/*
 * Sorts MarkProperty objects by videoCount, largest first. Counts 5 and 2 compare as -1, so 5
 * sorts ahead, and equal counts give 0.
 */
package com.mirovik.vku.view;

import java.util.Comparator;

import com.mirovik.vku.api.MarkProperty;

public final class RelationComparator implements Comparator{

	public int compareRelation(MarkProperty o1, MarkProperty o2) {
		if(o1.videoCount > o2.videoCount){
			return -1;
		}else if(o1.videoCount < o2.videoCount){
			return 1;
		}else{
			return 0;
		}
	}
	
	@Override
	public int compare(Object o1, Object o2) {

		return compareRelation((MarkProperty)o1,(MarkProperty)o2);
	}

	
}
