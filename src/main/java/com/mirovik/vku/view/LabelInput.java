/*
 * A compound view that inflates a text field and a grid and collects up to five labels. The
 * LabelEdit reports each entered label to onResult, which appends it to the list shown by
 * LabelInputAdapter and updates the hint with how many more may be added. getLabelText joins the
 * stored labels and any unsent text into one semicolon-separated string.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

import java.util.ArrayList;

public class LabelInput extends LinearLayout implements StringCallback {
	private static final String TAG = "LabelInput";
	
	Context context;
	LabelInputAdapter adapter;
	ArrayList labels;
	private LinearLayout rootLayout;
	private GridView tagGrid;
	LabelEdit labelEdit;

	public LabelInput(Context context) {
		super(context);
		init(context);
	}
	
	public LabelInput(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		init(context);
	}


	private void init(Context context) {
		this.context = context;
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		rootLayout = (LinearLayout) layoutinflater.inflate(R.layout.label_input_view, null);
		labelEdit = (LabelEdit) rootLayout.findViewById(R.id.label_et);
		labelEdit.setTagListener(this);
		rootLayout.setOnClickListener(new LabelInputClickListener(this));
		
		labels = new ArrayList();
		tagGrid = (GridView) rootLayout.findViewById(R.id.label_grid);
		adapter = new LabelInputAdapter(this, context);
		tagGrid.setAdapter(adapter);
		
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, -1);
		addView(rootLayout,layoutparams);
	}
	
	/**
	 * Leaves the hint as it is once five or more labels are stored.
	 */
	public void updateHint(){
		if(labels.size()==0){
			labelEdit.setHint(context.getString(R.string.hint_add_video_tag));
		}else{
			int num = 5 - labels.size();
			if(num>0){
				String tips = String.format(context.getString(R.string.format_add_more_tag), num);
				labelEdit.setHint(tips);
			}
		}
	}

	public void onResult(String newLabel) {
		AppLog.debug(TAG, "newLabel:"+newLabel);
		// The limit of five is checked only here; addLabels adds without checking it.
		if (labels != null && labels.size() >= 5) {
			AppLog.debug(TAG, "max label count is 5");
			Toast.makeText(context, R.string.tip_max_tag_count, Toast.LENGTH_SHORT).show();
			return;
		}
		
		labels.add(newLabel);
		adapter.notifyDataSetChanged();
		
		// For example, after the third label the hint offers 2 more; after the fifth it is
		// cleared.
		int num = 5 - labels.size();
		if(num>0){
			String tips = String.format(context.getString(R.string.format_add_more_tag), num);
			labelEdit.setHint(tips);
		}else{
			labelEdit.setHint(null);
		}
	}

	public void addLabels(String[] labels) {
		for (int i = 0; i < labels.length; i++) {
			this.labels.add(labels[i]);
		}
		adapter.notifyDataSetChanged();
		labelEdit.requestFocus();
	}

	/**
	 * For example, labels a and b with c still in the field give a;b;c. The field text is not
	 * trimmed, and with nothing stored or typed the result is empty.
	 */
	public String getLabelText() {
		StringBuffer labelBuffer = new StringBuffer();
		
		if (labels.size() > 0) {
			for (int i = 0; i < labels.size(); i++) {
				labelBuffer.append((String) labels.get(i));
				labelBuffer.append(";");
			}
		}
		
		if (labelEdit.getText().length() > 0) {
			labelBuffer.append(labelEdit.getText().toString());
			labelBuffer.append(";");
		}

		// Drops the separator after the last entry.
		if (labelBuffer.length() > 0) {
			labelBuffer.deleteCharAt(labelBuffer.length() - 1);
		}
		
		return labelBuffer.toString();
	}

}
