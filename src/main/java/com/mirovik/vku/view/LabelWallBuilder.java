/*
 * Builds a vertical container of horizontal rows of label chips from MarkProperty entries,
 * starting a new row when the remaining width runs out. prepareLabels runs first: it returns a
 * shuffled copy and sets the static hotThreshold. Labels whose videoCount reaches the threshold
 * get a random one of two colours, and the rest are grey. hotThreshold is shared by all calls and
 * only changes for lists of three or more, so smaller lists are coloured against the previous
 * threshold (0 at first, which makes every label hot).
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.MarkProperty;

import java.util.ArrayList;
import java.util.Collections;

public class LabelWallBuilder {

	private static int hotThreshold = 0;

	/**
	 * (int)(seed*100) falls in 0..99, and taking it modulo 2 picks either colour with equal odds.
	 */
	private static int pickColor(){
		int[] colors = new int[]{0xff2d8900, 0xfffe5400};
		double seed = Math.random();
		return colors[(int)(seed*100)%colors.length];
	}

	public static View buildLabelWall(Context context, View.OnClickListener clickCallback, ArrayList<MarkProperty> labels,
			int fullWidth, int marginTop, int paddingLeft,int paddingRight, int marginRight){
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		container.setLayoutParams(containerParam);
		if (labels != null){
			labels = prepareLabels(labels);
			for (int index=0; index<labels.size();){
				LinearLayout flow = new LinearLayout(context);
				flow.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				flow.setLayoutParams(param);
				// Width available to one row; it is reset for each new row and reduced by each
				// chip placed.
				int maxWidth = fullWidth-paddingLeft-paddingRight;
				while(index < labels.size()){
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
			        View tempView = inflater.inflate(R.layout.label_wall_text, null);
					tempView.setTag(labels.get(index));
					tempView.setOnClickListener(clickCallback);
					tempView.setBackgroundResource(R.drawable.bg_labelwall_note);
					tempView.setPadding(paddingLeft, 10, paddingRight, 10);
					TextView tv_label = (TextView) tempView.findViewById(R.id.label);
					TextView tv_count = (TextView) tempView.findViewById(R.id.count);
					if (labels.get(index).videoCount >= hotThreshold){
						tv_label.setTextColor(pickColor());
					}else{
						tv_label.setTextColor(0xff666666);
					}
					MarkProperty tempLabel = labels.get(index);
					tv_label.setText(tempLabel.name);
					tv_count.setText("("+tempLabel.videoCount+")");
					// Measuring with UNSPECIFIED specs gives the chip's natural width before it is
					// placed.
					tempView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					// There are three cases. If the chip fits with its right margin, it is added
					// and the row continues. If it fits only without the margin, it ends the row.
					// Otherwise a new row starts. Example: maxWidth 300, chips 120 wide, margin
					// 10: the first chip leaves 170, the second leaves 40, and the third (40 is
					// not above 120) moves to the next row.
					if (maxWidth > (tempView.getMeasuredWidth()+marginRight)){
						LinearLayout.MarginLayoutParams mlp = new LinearLayout.MarginLayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		                mlp.rightMargin = marginRight;
		                flow.addView(tempView, mlp);
						maxWidth = maxWidth - (tempView.getMeasuredWidth()+marginRight);
						index++;
					}else if (maxWidth > tempView.getMeasuredWidth()){
						flow.addView(tempView);
						index++;
						break;
					}else{
						// A chip too wide for an empty row is still placed, with its label capped
						// to the room left after the count and ellipsized. Without this the outer
						// loop would never advance index.
						if (flow.getChildCount() == 0){
							tv_count.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
							        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
							tv_label.setMaxWidth(maxWidth-tv_count.getMeasuredWidth());
							tv_label.setEllipsize(TextUtils.TruncateAt.END);
							flow.addView(tempView);
							index++;
						}
						break;
					}
				}
				container.addView(flow);
			}
		}
		return container;
	}

	/**
	 * Lists of fewer than three entries come back as the same object, unshuffled, and hotThreshold
	 * keeps its old value. Otherwise a clone is sorted by RelationComparator and hotThreshold
	 * becomes the videoCount at index size*4/10 (for 10 labels, index 4). The clone is then
	 * shuffled by random swaps and returned, so the caller's list keeps its order.
	 */
	private static ArrayList<MarkProperty> prepareLabels(ArrayList<MarkProperty> labels){
		if (labels.size() <3){
			return labels;
		}
		ArrayList<MarkProperty> copys = (ArrayList<MarkProperty>) labels.clone();
		Collections.sort(copys, new RelationComparator());
		hotThreshold = copys.get(copys.size()*4/10).videoCount;
		int size = labels.size();
		// At least size*10 swaps are made, and more when the random draw (0..1023) is larger. A
		// swap can pick the same index twice and then changes nothing.
		int iterates = Math.max((int)(Math.random()*1024)%1024, size*10);
		while(iterates-->0){
			int aIndex = (int)(Math.random()*size)%size;
			int bIndex = (int)(Math.random()*size)%size;
			MarkProperty aLabel = copys.get(aIndex);
			copys.set(aIndex, copys.get(bIndex));
			copys.set(bIndex, aLabel);
		}
		return copys;
	}
}
