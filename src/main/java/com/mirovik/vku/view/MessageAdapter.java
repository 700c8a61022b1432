/*
 * Adapter for a two-sided message list built from LocationInfo entries. Entries with valid set are
 * view type 0 and get the left layout; the others are type 1 and get the right layout. province is
 * shown as the message text with face-image spans, city as the time line, and street is passed as
 * the user id when the avatar is clicked. Avatars given through setAvatars are applied only when a
 * row is inflated.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.video.R;
import com.mirovik.vku.data.LocationInfo;
import com.mirovik.vku.data.VkuUtils;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter{

    private ArrayList<LocationInfo> messages = new ArrayList<LocationInfo>();
    Context context;
    private Bitmap leftAvatar;
    private Bitmap rightAvatar;
    /**
     * getViewTypeCount returns this length, and getItemViewType must only return values below it,
     * here 0 or 1.
     */
    public final static int[] viewTypes = new int[]{0, 1};

    public MessageAdapter(Context context){
        this.context = context;
    }
    /**
     * pos must lie in 0..size, or ArrayList.add throws IndexOutOfBoundsException.
     */
    public void insertMessage(int pos, LocationInfo info){
        this.messages.add(pos, info);
    }

    /**
     * A null argument keeps the bitmap already stored for that side.
     */
    public void setAvatars(Bitmap left, Bitmap right){
        if (left != null){
        	this.leftAvatar = left;
        }
        if (right != null){
        	this.rightAvatar = right;
        }
    }

    public void addMessage(LocationInfo info){
        messages.add(info);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int pos) {
        return messages.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
		
    	if(((LocationInfo)messages.get(position)).valid)
    		return 0;
		else 
			return 1;
			
    }
 
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // An empty list yields a null view.
        if (messages.size() == 0){
            return null;
        }
        LocationInfo info = messages.get(pos);
        ItemViewHolder holder;
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            // Valid messages use the left layout, receive background and left avatar; others use
            // the right ones. The layout and avatar are bound only on inflate, so
            // a recycled row keeps them. The view type keeps the side consistent.
            convertView = inflater.inflate(info.valid ? R.layout.message_left_entry : R.layout.message_right_entry, null);
            holder = new ItemViewHolder();
            holder.rootView = convertView.findViewById(R.id.body);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.sms_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.sms_body);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            // A new listener is created on each bind so that it captures this row's entry; the
            // recycled branch below does the same, and without it a reused row would open the
            // earlier entry's user.
            holder.iconView.setOnClickListener(new ShareMessageClickListener(this, info));
            convertView.setTag(holder);
            if (info.valid){
            	if(leftAvatar != null)
            		holder.iconView.setImageBitmap(leftAvatar);
            	holder.rootView.setBackgroundResource(R.drawable.receive);
            }else{
            	if(rightAvatar != null)
            		holder.iconView.setImageBitmap(rightAvatar);
            	holder.rootView.setBackgroundResource(R.drawable.send);
            }
        }else{
            holder = (ItemViewHolder)convertView.getTag();
            holder.iconView.setOnClickListener(new ShareMessageClickListener(this, info));
        }
        // province supplies the message text, and the face images are applied to it before it is
        // set as a spannable buffer.
        SpannableString spanStr =  new SpannableString(info.province);
        VkuUtils.applyFaceImages(context, spanStr);
        holder.titleView.setText(spanStr, TextView.BufferType.SPANNABLE);
        holder.subtitleView.setText(info.city);
        return convertView;
    }


}
