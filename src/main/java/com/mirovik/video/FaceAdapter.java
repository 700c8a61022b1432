/*
 * Supplies the grid of face images. The count comes from the face_code array, each item is the
 * matching face_desc string, and each view is an ImageView whose image is looked up from its
 * position.
 */
package com.mirovik.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirovik.vku.data.VkuUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情图片适配器
 */
public class FaceAdapter extends BaseAdapter {

    private String faceDesc[];
    private String faceCode[];
    final Messages messages;
    /**
     * Maps each position to its face_desc text, filled as views are built; the key matches the tag
     * set on each view.
     */
    Map descByPosition;

    public FaceAdapter(Messages messages) {
        descByPosition = new HashMap();

        this.messages = messages;

        faceDesc = messages.getResources().getStringArray(R.array.face_desc);
        faceCode = messages.getResources().getStringArray(R.array.face_code);
    }

    @Override
    public final int getCount() {
        return faceCode.length;
    }

    @Override
    public final Object getItem(int postition) {
        return faceDesc[postition];
    }

    @Override
    public final long getItemId(int postition) {
        return (long) postition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView iv;

        if (convertView == null) {
            iv = new ImageView(messages);

            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            iv = (ImageView) convertView;
        }

        // The tag is set on every call because a recycled view may still carry the position of
        // another row.
        iv.setTag(position);
        iv.setOnClickListener(new TagClickListener(this));
        // The key is the position zero-padded to three digits in brackets, e.g. 7 gives [007];
        // that key must be in FACE_RESOURCES, since its value is unboxed.
        String key = (new StringBuilder("[")).append(String.format("%03d", new Object[] { Integer.valueOf(position) })).append("]").toString();
        int resId = ((Integer) VkuUtils.FACE_RESOURCES.get(key)).intValue();
        descByPosition.put(Integer.valueOf(position), faceDesc[position]);
        iv.setImageResource(resId);
        return iv;
    }
}
