/*
 * Base adapter holding a data vector and a cache of drawables keyed by id; its getView returns
 * null, so row views must come from subclasses. Images arrive through putImage, which wraps each
 * bitmap, appends a single-entry map to imageCache and notifies the attached view. hasImage and
 * getImage scan those maps in insertion order, so the first entry stored for an id wins. clearData
 * empties both the data and the cache, while sortKey and filterKey are only stored here.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirovik.vku.data.AppLog;

import java.util.HashMap;
import java.util.Vector;

public class GridAdapter extends BaseAdapter {

    protected Context context;
    protected Vector data;
    /**
     * Vector of one-entry HashMaps from id to Drawable; a null bitmap stores a null value, so
     * hasImage still reports that id while getImage returns null for it.
     */
    protected Vector imageCache;
    protected String sortKey;
    protected String filterKey;

    public GridAdapter(Context context) {
        this.context = context;
    }

    /**
     * synchronized covers the lazy creation and the append; the readers below do not synchronize.
     */
    public synchronized void putImage(String id, Bitmap bitmap) {
        if (imageCache == null)
            imageCache = new Vector();
        
        BitmapDrawable drawable = bitmap != null ? new BitmapDrawable(null, bitmap) : null;
        
        // Storing the same id twice adds a second map, but lookups stop at the first, so the later
        // drawable is never returned.
        HashMap image = new HashMap();
        image.put(id, drawable);
        imageCache.add(image);
        // Makes the attached view redraw so rows can pick up the image that just arrived.
        notifyDataSetChanged();
    }

    public void setData(Vector data) {
        // Keeps the caller's vector itself, so clearData later empties the caller's vector too; a
        // null argument fails at the size() call in the log line.
        this.data = data;
        AppLog.debug("GridAdapter", "mData.size():" + this.data.size());
    }

    public void clearData() {
        if (data != null)
            data.clear();
        if (imageCache != null) {
            for (int i = 0; i < imageCache.size(); i++) {
                ((HashMap) imageCache.get(i)).clear();
            }
            imageCache.clear();
        }
    }

    public void setSortKey(String key) {
        this.sortKey = key;
    }

    public void setFilterKey(String key) {
        this.filterKey = key;
    }

    public boolean hasImage(String id) {
        if (imageCache != null && imageCache.size() > 0) {
            for (int i = 0; i < imageCache.size(); i++) {
                if (((HashMap) imageCache.get(i)).containsKey(id)) {
                    AppLog.debug("GridAdapter", "Image is ready for:" + id);
                    return true;
                }
            }
        }
        return false;
    }

    protected Drawable getImage(String id) {
        if (imageCache != null) {
            for (int i = 0; i < imageCache.size(); i++) {
                HashMap image = (HashMap) imageCache.get(i);
                if (image.containsKey(id)) {
                    return (Drawable) image.get(id);
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (data != null)
            count = data.size();
        AppLog.debug("GridAdapter", "getCount():" + count);
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        return data != null && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
