/*
 * Shows recommended users, each with a portrait, nickname, location and follow button. Items are
 * set from outside as a Vector of UserProfile. Portraits come from caches, a Vector of maps from
 * uid to Drawable filled through addCache and searched in order. The portrait and button carry the
 * row position as tag, plus listeners holding this adapter, so those listeners can look the user
 * up. clear2 empties the items and every cached map.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.api.UserProfile;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

import java.util.HashMap;
import java.util.Vector;

public class RecommendUserAdapter extends BaseAdapter {
	Context context;
	Handler handler;
	Vector items;
	
	protected Vector caches;

	public RecommendUserAdapter(Context ctx, Handler h) {
		context = ctx;
		handler = h;
	}
	
	// relations 0 and 1 show the follow button, 2 and 3 the unfollow button
	void updateFollowButton(TextView btn, int res) {
		// Any other relation value leaves the button's current background, text and colour
		// unchanged.
		if (res == 0 || res == 1) {
			btn.setBackgroundResource(R.drawable.add_attention);
			btn.setText(context.getString(R.string.lb_add_follow));
			btn.setTextColor(0xffffffff);
			
		} else if (res == 2 || res == 3) {
			btn.setBackgroundResource(R.drawable.cancel_attention);
			btn.setText(context.getString(R.string.lb_remove_follow));
			btn.setTextColor(0xff999999);
			
		}
			
		
	}
	
	/**
	 * Returns the drawable from the first map containing uid, so earlier maps win; returns null
	 * when lst is null or no map has the uid.
	 */
	protected Drawable findDrawable(Vector lst, String uid) {
		Drawable d = null;
		if (lst != null) {
			for (int i = 0; i < lst.size(); i++) {
				HashMap<String, Drawable> hm = (HashMap<String, Drawable>) lst.get(i);
				if (hm.containsKey(uid)) {
					d = (Drawable) hm.get(uid);
					break;
				}
			}
		}
		return d;
	}
	
	public void clear2() {
		if (items != null) {
			items.clear();
		}
		if (caches != null) {
			for (int i = 0; i < caches.size(); i++) {
				HashMap<String, Drawable> hm = (HashMap<String, Drawable>) caches.get(i);
				// Each map is emptied before the list is cleared, so any other holder of the same
				// map sees it empty too.
				hm.clear();
			}
			
			caches.clear();
		}
	}
	
	public void addCache(HashMap<String, Drawable> map) {
		if (caches == null) {
			caches = new Vector();
		}
		
		caches.add(map);
	}
	
	public void setItems(Vector lst) {
		items = lst;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int pos) {
		return items != null ? items.get(pos) : null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.recommend_user_item, null);
		}
		// With no items, the row is returned without being filled.
		if (items != null && items.size() > 0) {
			UserProfile user = (UserProfile) items.get(pos);
			ImageView pt = (ImageView) v.findViewById(R.id.portrait);
			Drawable d = findDrawable(caches, user.uid);
			if (d != null) {
				pt.setImageDrawable(d);
			} else {
				// Setting the default image keeps a recycled row from showing the previous user's
				// portrait.
				pt.setImageResource(R.drawable.small_portrait_default);
			}
			pt.setTag(Integer.valueOf(pos));
			pt.setOnClickListener(new PortraitClickListener(this));
			
			TextView txt = (TextView) v.findViewById(R.id.nickname);
			txt.setText(user.nickname);
			
			txt = (TextView) v.findViewById(R.id.txt_location);
	        // A null or empty location shows the unknown-location string instead.
	        if (user.location != null && !user.location.equals("")) {
	               txt.setText(user.location);
	        } else {
	               txt.setText(context.getString(R.string.unknown_location));
	        }
	        
			TextView btn = (TextView) v.findViewById(R.id.btn_operation);
			btn.setTag(Integer.valueOf(pos));
			AppLog.debug("RecommendUserListAdapter", "user.urelation:" + user.relation);
			updateFollowButton(btn, user.relation);
			// The button is hidden but keeps its space on the row whose uid equals
			// UserManager.getUserId().
			if (user.uid != null && user.uid.equals(UserManager.getUserId())) {
				btn.setVisibility(View.INVISIBLE);
			} else {
				btn.setVisibility(View.VISIBLE);
			}
			btn.setOnClickListener(new RecommendUserClickListener(this));
		}
		return v;
	}
	
	
	
}
