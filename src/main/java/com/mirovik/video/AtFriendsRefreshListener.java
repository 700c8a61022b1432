/*
 * When the list asks to refresh, requests the next 10 users the current user can tag, starting
 * after those already held in AtFriends.
 */
package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.AtUsersRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.view.OnRefreshListener;

/**
 * 获取@好友。
 */
class AtFriendsRefreshListener implements OnRefreshListener {
	final AtFriends atFriends;
	
	AtFriendsRefreshListener(AtFriends atFriends) {
		this.atFriends = atFriends;
	}
	
	@Override
	public void onRefresh() {
    	AppLog.debug("AtFriends", "OnRefresh");
        
        // 执行获取用户列表请求。
        AtUsersRequest req = new AtUsersRequest();
        req.userId = UserManager.getUserId();
        // The offset is the count already loaded, so with 20 users held the request asks for items
        // 20 to 29.
        req.offset = atFriends.friends.size();
        req.count = 10;
        TransactionManager.getInstance().execute2(req, new VideoEditResponseListener(this));
		
	}

}
