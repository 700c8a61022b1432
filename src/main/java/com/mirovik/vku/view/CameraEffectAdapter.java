/*
 * Feeds a list widget with effect ids, each row showing an icon and a label looked up in
 * EffectCatalog. setItems filters the incoming ids and replaces the previous contents. getCount,
 * getItem and getView then index that filtered vector by position. getView reuses a recycled row
 * through an ItemHolder stored as the view's tag, so only newly inflated rows run findViewById.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

import java.util.List;
import java.util.Vector;

public class CameraEffectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds only ids that passed the icon check in setItems, so positions here can differ from
     * positions in the caller's list.
     */
    private Vector items = new Vector();
    
    public CameraEffectAdapter(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * set the effect ids to show; ids without an icon are skipped
     * 
     * @param entries
     *            - List of effect id strings
     */
    @SuppressWarnings("unchecked")
    public void setItems(List entries) {
        // Clearing first makes each call a full replacement rather than an append; the unchecked
        // cast means a non-String entry throws ClassCastException during the loop.
        items.clear();
        for(String entry: (List<String>)entries){
            // An icon resource of 0 or below marks an id with no icon. For example, ids A (icon 0)
            // and B (icon positive) leave only B, at position 0.
            if(EffectCatalog.getIconResource(entry) > 0)
                items.add(entry);
        }
    }
    
    @Override
    public int getCount() {
        int size = 0;
        if (items != null) {
            AppLog.debug("VkuCameraEffect", "count = " + items.size());
            size = items.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if(items == null)return null;
        String id = (String)items.get(position);
        EffectItem item = EffectCatalog.getEffectItem(id);
        if(item == null) return null;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.camera_effect_item, null);
            ItemHolder holder = new ItemHolder();
            holder.icon = (ImageView)view.findViewById(R.id.effect_image);
            holder.label = (TextView)view.findViewById(R.id.effect_name);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        // Both branches leave an ItemHolder tag on the view, so icon and label are rebound here
        // for every position, overwriting whatever a recycled row showed before.
        ItemHolder holder = (ItemHolder)view.getTag();
        holder.icon.setImageResource(item.iconRes);
        holder.label.setText(item.labelRes);
        return view;
    }

}
