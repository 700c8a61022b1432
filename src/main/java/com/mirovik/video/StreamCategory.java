/*
 * Holds one stream category's streams, together with the video sets and poster images for each
 * stream. Each collection is handed to the StreamAdapter when it is first created. Adding streams
 * schedules a list refresh through the container; adding video sets or posters does so only when
 * that stream's row is on screen. Streams must be set before a new video set is added, since that
 * path compares the set count with the stream count.
 */
package com.mirovik.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.VideoBrief;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.view.StreamAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

class StreamCategory {
    /**
     * MarkProperty entries in the order received; null until setStreams gets a non-empty array.
     */
    private ArrayList streams;
    /**
     * One map per stream, from the stream id to its list of VideoBrief items.
     */
    private Vector posterLists;
    /**
     * One map per poster image, keyed by mark and holding a BitmapDrawable.
     */
    private Vector posters;
    /**
     * Ids of the streams that have received at least one poster.
     */
    private Vector posterKeys;
    int type;
    String typeName;
    int total;
    StreamAdapter adapter;
    final StreamContainer container;

    StreamCategory(StreamContainer streamcontainer, StreamAdapter streamadapter, int total, int type) {
        container = streamcontainer;
        streams = null;
        posterLists = null;
        posters = null;
        posterKeys = null;
        adapter = streamadapter;
        this.total = total;
        this.type = type;
        // Type 0 is label, 1 location, 2 user and 3 recommend; any other value gives a null name,
        // which the adapter still receives.
        switch (type) {
        case 1:
            typeName = "location";
            break;

        case 0:
            typeName = "label";
            break;

        case 2:
            typeName = "user";
            break;

        case 3:
            typeName = "recommend";
            break;

        default:
            typeName = null;
            break;
        }
        adapter.setType(typeName);
    }

    ArrayList getStreams() {
        return streams;
    }

    ArrayList getPosters(String streamId) {
        // Null until both streams and video sets exist, and also null once the stream has a
        // poster. Otherwise it is the list found through the adapter, or null when the adapter
        // finds none.
        if (streams == null || posterLists == null) {
            AppLog.debug("StreamContainer", "stream is not ready.");
            return null;
        }
        if (posterKeys != null && posterKeys.contains(streamId)) {
            AppLog.debug("StreamContainer", "posters is ready.");
            return null;
        } else if (adapter != null) {
            HashMap map = adapter.findVideoSet(streamId);
            return map == null ? null : (ArrayList) map.get(streamId);
        }
        return null;
    }

    void addPoster(String streamId, String mark, Bitmap bmp) {
        if (bmp != null) {
            if (posters == null) {
                posters = new Vector();
                adapter.setPosterSets(posters);
            }
            // The drawable is built before the duplicate check, so a poster whose mark is already
            // held is dropped, while its stream id is still recorded and a refresh may still
            // follow.
            BitmapDrawable poster = new BitmapDrawable(null, bmp);
            if (hasPoster(mark)) {
                AppLog.debug("StreamContainer", (new StringBuilder("poster existed for:"))
                        .append(streamId).append(" | ").append(mark).toString());
            } else {
                AppLog.debug("StreamContainer", (new StringBuilder("create new map for:"))
                        .append(streamId).append(" | ").append(mark).toString());
                HashMap map = new HashMap();
                Collections.synchronizedMap(map);
                map.put(mark, poster);
                posters.add(map);
            }
            if (posterKeys == null)
                posterKeys = new Vector();
            if (!posterKeys.contains(streamId))
                posterKeys.add(streamId);
            notifyIfVisible(streamId);
        }
    }

    void addPosters(String streamId, VideoBrief posters[]) {
        if (posters == null || posters.length == 0)
            return;
        if (posterLists == null) {
            posterLists = new Vector();
            adapter.setVideoSets(posterLists);
        }
        // An existing set sends a type 1 message to the adapter with the new items. A new set
        // sends type 0 once there is one set per stream, e.g. on the tenth set for ten streams.
        HashMap map = adapter.findVideoSet(streamId);
        ArrayList s;
        if (map != null) {
            s = (ArrayList) map.get(streamId);
            adapter.sendStreamMessage(1, streamId, posters);
        } else {
            map = new HashMap();
            s = new ArrayList();
            map.put(streamId, s);
            posterLists.add(map);
            if (posterLists.size() == streams.size())
                adapter.sendStreamMessage(0, null, null);
        }
        // Items are appended in order, so an existing set grows rather than being replaced.
        for (int i = 0; i < posters.length; i++)
            s.add(posters[i]);

        notifyIfVisible(streamId);
    }

    void setStreams(MarkProperty s[]) {
        if (s == null || s.length == 0)
            return;
        if (streams == null) {
            streams = new ArrayList();
            adapter.setProperties(streams);
        }
        if (s != null && s.length > 0) {
            for (int i = 0; i < s.length; i++) {
                MarkProperty p = s[i];
                streams.add(p);
            }

            // total follows the number of held streams after each append, e.g. 20 held plus 10 new
            // gives 30.
            total = streams.size();
            container.scheduleRefresh(adapter);
        }
    }

    void clearPosters() {
        if (posters != null) {
            for (int i = 0; i < posters.size(); i++)
                ((HashMap) posters.get(i)).clear();

            posters.clear();
            posterKeys.clear();
        }
    }

    void notifyIfVisible(String id) {
        int index = indexOfStream(id);
        int first = container.listView.getFirstVisiblePosition();
        int last = container.listView.getLastVisiblePosition();
        // Refreshes only when the stream's row lies between the first and last visible positions;
        // an unknown id maps to index 0, so it refreshes whenever the first row is visible.
        if (index >= first && index <= last) {
            AppLog.debug("StreamContainer", (new StringBuilder("should notify now:")).append(id)
                    .toString());
            container.scheduleRefresh(adapter);
        }
    }

    private boolean hasPoster(String mark) {
        for (int i = 0; i < posters.size(); i++)
            if (((HashMap) posters.get(i)).containsKey(mark))
                return true;
        return false;
    }

    // Falls back to 0 when the stream is not found
    int indexOfStream(String id) {
        int i = 0;
        if (streams != null) {
            for (int index = 0; index < streams.size(); index++)
                if (id.equals(((MarkProperty) streams.get(index)).id))
                    return index;

        }
        return i;
    }

    /**
     * Empties the collections in place rather than replacing them, and resets total to 0 only when
     * streams exist.
     */
    void clearAll() {
        if (streams != null) {
            streams.clear();
            total = 0;
        }
        if (posterLists != null)
            posterLists.clear();
        clearPosters();
    }

    void clearPosterList(String streamId) {
        // Clears one stream's item list but keeps its map in posterLists, so the set count
        // compared in addPosters is unchanged.
        if (posterLists != null) {
            HashMap map = adapter.findVideoSet(streamId);
            if (map != null) {
                ArrayList s = (ArrayList) map.get(streamId);
                if (s != null)
                    s.clear();
            }
        }
    }
}
