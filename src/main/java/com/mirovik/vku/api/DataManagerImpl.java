package com.mirovik.vku.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;

import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class DataManagerImpl extends DataManager {
    private CommentsResponseBase currentResult;
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    private NewMsgCount newMessageCount;
    private ActionMessagesResponse actionResult = new ActionMessagesResponse();

    Map bitmapCache = new HashMap();
    private Map lastIds = new HashMap();
    private long lastRefreshTime = 0L;

    protected DataManagerImpl() {
        newMessageCount = new NewMsgCount();
    }

    CommentsResponseBase fetchMessages(String type, String uid, int domain, boolean old) {
        if (!old) {
            lastIds.put(type, null);
        }

        String url = MessageUrls.messageListUrl(type, uid, (String) lastIds.get(type), domain);
        AppLog.debug("DataManagerImpl", "get message from URL: " + url);

        String json = HttpEngine.httpGet(url);
        AppLog.debug("DataManagerImpl", "message json string returned: " + json);

        if (json != null) {
            if (type.equals("action"))
                currentResult = new ActionMessagesResponse();
            else if (type.equals("comment"))
                currentResult = new CommentsResponse();
            else if (type.equals("letter"))
                currentResult = new InboxTransaction();
            else if (type.equals("at"))
                currentResult = new VideoCommentListTransaction();

            currentResult.parse(json);
            AppLog.debug("DataManagerImpl", currentResult.toString());

            if (currentResult.getComments().size() > 0) {
                MessageItem last = (MessageItem) currentResult.getComments().lastElement();
                lastIds.put(type, last.id != null ? last.id : last.cid);
            }
        }

        return currentResult;
    }

    @Override
    public Bitmap loadBitmap(String uid, int domain) {
        return (Bitmap)this.bitmapCache.get(uid);
    }
    
    @Override
    public void fetchTopics(String uid, int domain, Handler handler, int what) {
        if (this.bitmapCache.containsKey(uid)) {
            return;
        }
        UserProfile profile = new UserProfile();
        profile.uid = uid;
        profile.domain = domain;
        
        String imgUrl = profile.getAvatarUrl(1);
        if (imgUrl != null) {
            TransactionManager.getInstance().loadImage(imgUrl, null, uid, new HandlerImageCallback(this, handler, what));
        }
    }
    
    @Override
    public void postAsync(String type, String uid, boolean isLoadMore, Handler callback, int actionId) {
        executor.execute(new VideoListLoadTask(this, type, uid, isLoadMore, callback, actionId));
    }

    @Override
    public NewMsgCount getNewMsgCount() {
        // refresh in the background when the last refresh is older than 30 seconds
        if (lastRefreshTime + 30000L < SystemClock.uptimeMillis()) {
            executor.execute(new ReleaseTask(this));
        }

        return newMessageCount;
    }

    @Override
    public void clear() {
        this.lastRefreshTime = SystemClock.uptimeMillis();

        String url = MessageUrls.newMessageCountUrl(UserManager.getUserId());
        AppLog.debug("DataManagerImpl", "get new message count from URL: " + url);

        String json = HttpEngine.httpGet(url);
        AppLog.debug("DataManagerImpl", "new message count json string returned: " + json);

        if (json != null) {
            newMessageCount = new NewMsgCount();
            newMessageCount.parseJson(json);
            notifyNewMsgListeners(newMessageCount);
        
            AppLog.debug("DataManagerImpl", newMessageCount.toString());
        }
    }
}
