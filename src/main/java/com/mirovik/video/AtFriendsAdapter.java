/*
 * Backs the list of users that can be tagged in a message. Each row shows the nick of an AtUser
 * from the given list, plus a check mark whose visibility follows a parallel boolean array.
 * Callers change the selection with setChecked and read it back with isChecked, getName and getId,
 * all by the same position.
 */
package com.mirovik.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovik.vku.api.AtUser;

import java.util.List;

/**
 * 指定的人员所在位置联系人的名称和当前的状态的组合的列表包装类。
 */
class AtFriendsAdapter extends BaseAdapter {
	/**
	 * Raw list of AtUser items; every accessor casts by position.
	 */
	private List friends;
    /**
     * Parallel to friends: checked[i] belongs to item i, and the array is fixed at the size the
     * list had when it was passed in.
     */
    private boolean[] checked;
    final AtFriends atFriends;

    /**
     * 构造方法。
     */
    public AtFriendsAdapter(AtFriends atFriends, List friends) {
    	this.atFriends = atFriends;
    	if (friends != null) {
            this.friends = friends;
	        this.checked = new boolean[this.friends.size()];
    	}
    }

    /**
     * 设置选择状态。
     * @param pos 被选中项的位置。
     */
    public void setChecked(int pos, boolean checked) {
        this.checked[pos] = checked;
    }
    
    /**
     * 是否被选中。
     * @param pos 要检索的项的位置。
     * @return 是否被选中。
     */
    public boolean isChecked(int pos) {
        return checked[pos];
    }
    
    /**
     * 获取指定位置好友的用户名。
     * @param pos 要检索的项的位置。
     * @return 好友的用户名。
     */
    public String getName(int pos) {
        return ((AtUser)friends.get(pos)).nick;
    }
    
    /**
     * 获取指定位置好友的用户ID。
     * @param pos 要检索的项的位置。
     * @return 好友的用户ID。
     */
    public String getId(int pos) {
        return ((AtUser)friends.get(pos)).uid;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // 创建布局。
            convertView = LayoutInflater.from(atFriends).inflate(R.layout.at_friends_item, null);
        }
        // Sets the tag on every bind, so a recycled row always carries the position it now shows,
        // not the one it was first created for.
        convertView.setTag(pos);
        
        // 显示用户名称。
        TextView txt = (TextView) convertView.findViewById(R.id.name);
        txt.setText(((AtUser)friends.get(pos)).nick);
        
        // 是否被选中。
        ImageView img = (ImageView) convertView.findViewById(R.id.check);
        // INVISIBLE rather than GONE keeps the check image's space in the row whether it is
        // checked or not.
        if (checked[pos]) {
        	img.setVisibility(View.VISIBLE);
        } else {
        	img.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }

}
