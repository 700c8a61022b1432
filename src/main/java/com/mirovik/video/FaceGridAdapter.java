/*
 * Supplies the emoji grid for the message editor. The cell count comes from the face_code array.
 * Each cell is an ImageView whose picture is looked up by its position, and a click on it goes to
 * an EditorEmojiClickListener. Drawing a cell also records that position's description in the
 * editor's emojiMap, so the map fills only as cells are drawn.
 */
package com.mirovik.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirovik.vku.data.VkuUtils;

public class FaceGridAdapter extends BaseAdapter {
	final MessageEditor editor;
	private String[] faceCodes;
	private String[] faceDescs;

	public FaceGridAdapter(MessageEditor messageEditor) {
		this.editor = messageEditor;
		this.faceDescs = this.editor.context.getResources().getStringArray(R.array.face_desc);
		this.faceCodes = this.editor.context.getResources().getStringArray(R.array.face_code);
	}

	@Override
	public final int getCount() {
		return this.faceCodes.length;
	}

	@Override
	public final Object getItem(int position) {
		return this.faceDescs[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled view is reused as it is; only a newly created ImageView needs the scale type
		// set.
		if (convertView == null) {
			imageView = new ImageView(this.editor);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setTag(Integer.valueOf(position));
		imageView.setOnClickListener(new EditorEmojiClickListener(this));

		// The lookup key is the position padded to three digits inside brackets, e.g. position 7
		// gives "[007]", which indexes FACE_RESOURCES.
		String pic = "[" + String.format("%03d", new Object[] { Integer.valueOf(position) }) + "]";
		Integer resId = (Integer) VkuUtils.FACE_RESOURCES.get(pic);
		this.editor.emojiMap.put(position, this.faceDescs[position]);
		imageView.setImageResource(resId.intValue());
		return imageView;
	}
}
