package com.mirovik.video;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.api.AtUsersRequest;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.view.OnRefreshListener;

/**
 * 获取@好友。
 */
class AtFriendsLoadMoreListener implements OnRefreshListener {
	final AtFriends atFriends;
	
	AtFriendsLoadMoreListener(AtFriends atFriends) {
		this.atFriends = atFriends;
	}
	
	@Override
	public void onRefresh() {
    	AppLog.debug("AtFriends", "OnRefresh");
        
        // 执行获取用户列表请求。
        AtUsersRequest req = new AtUsersRequest();
        req.userId = UserManager.getUserId();
        // Reloads from the start, covering as many items as are held now and at least the first
        // page of 10. For example, with 30 loaded this asks for items 0 to 29.
        req.offset = 0;
        req.count = Math.max(atFriends.friends.size(), 10);
        TransactionManager.getInstance().execute2(req, new SendMessageCallback(this));
		
	}

}
