/*
 * Builds and drives the comment list shown under a video: a pull-to-refresh list whose header is
 * the video detail view and whose footer holds a hint for when there are no comments. The
 * constructor wires the refresh and load-more callbacks and requests the first 10 comments,
 * sending requests through TransactionManager with listener objects that receive this panel.
 * appendComments adds each batch, starts portrait and thumbnail downloads keyed by comment cid,
 * toggles the hint and ends the refresh animation. setPortrait and setPortraitWithDefault push
 * downloaded images into the adapter.
 */
package com.mirovik.vku.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mirovik.video.R;
import com.mirovik.vku.api.VideoComment;
import com.mirovik.vku.api.TransactionListener;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.api.VideoCommentsRequest;
import com.mirovik.vku.api.VideoDetailRequest;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoCommentPanel
{
    private View rootView;

    private PullToRefreshListView pullToRefreshList;

    private ListView commentListView;

    private CommentListAdapter commentAdapter;

    private VideoHeader headerView;

    private View emptyView;

    Context context;

    ArrayList comments;

    String videoId;

    private String category;

    /**
     * These listener fields are initialized before the constructor body runs, so they already
     * exist when it registers them and sends the first request.
     */
    private OnRefreshListener refreshCallback = new RefreshCallback(this);

    private OnRefreshListener loadMoreCallback = new LoadMoreCallback(this);

    private TransactionListener commentCallback= new TransactionEndListener(this);

    private TransactionListener userInfoCallback= new ShowInfoListener(this);

    /**
     * Builds a comment page request from videoId, category, offset and count, and hands it to
     * TransactionManager with commentCallback for the reply.
     */
    void requestComments(int offset, int count)
    {
        VideoCommentsRequest comments = new VideoCommentsRequest();
        comments.videoId = videoId;
        comments.userId = category;
        comments.offset = offset;
        comments.count = count;
        TransactionManager.getInstance().executeWithListener(
                "VideoShow", "info", comments,
                commentCallback);
    }

    /**
     * Requests video detail for vid as the current user; the reply goes to userInfoCallback.
     */
    void requestUserInfo(String vid)
    {
        VideoDetailRequest request = new VideoDetailRequest();
        request.uid = UserManager.getUserId();
        request.vid = vid;

        TransactionManager.getInstance().executeWithListener(
                "VideoShow", "info", request,
                userInfoCallback);
    }

    Handler handler = new ResultHandler(this);

    /**
     * Returns a one-entry map from key to drawable. A null bitmap falls back to defaultPortrait,
     * which may itself be null.
     */
    private HashMap buildPortraitMap(String key, Bitmap portrait,
            Drawable defaultPortrait)
    {
        Drawable icon = (portrait == null) ? defaultPortrait : new BitmapDrawable(
                null, portrait);
        HashMap map = new HashMap();
        map.put(key, icon);
        return map;
    }

    /**
     * Stores the image in the adapter's background map with no fallback, then refreshes the list.
     */
    void setPortrait(String vid, Bitmap portrait)
    {
        HashMap map = buildPortraitMap(vid, portrait, null);
        commentAdapter.addBackgroundMap(map);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Works like setPortrait, but fills the adapter's portrait map and uses small_portrait_default
     * when the bitmap is null.
     */
    void setPortraitWithDefault(String vid, Bitmap portrait)
    {
        HashMap map = buildPortraitMap(
                vid,
                portrait,
                context.getResources().getDrawable(
                        R.drawable.small_portrait_default));
        commentAdapter.addPortraitMap(map);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * items may be null. In that case nothing is added, but the empty hint and the refresh state
     * are still updated.
     */
    void appendComments(VideoComment[] items)
    {
        if (items != null)
        {
            // The list is created on first use and given to the adapter once; later batches are
            // added to the same list object.
            if (comments == null)
            {
                comments = new ArrayList();
                commentAdapter.setItems(comments);
            }

            AppLog.debug("VideoPage", "update comments:" + items.length);
            for (int i = 0; i < items.length; i++)
            {
                AppLog.debug("VideoPage", "comm index:" + i);
                VideoComment comment = items[i];
                comments.add(comment);

                AppLog.debug("VideoPage", "download portrait:"
                        + comment.iconUrl);

                // download portrait for item with given uid
                String iconUrl = getUserIconUrl(comment.uid, comment.domain, 0);
                // The portrait URL is built from uid and domain with gender 0, not taken from
                // iconUrl. A domain of -1 yields no download.
                downloadPortrait(comment.cid, iconUrl);

                // Only comments of type video also get a thumbnail, requested with argument 2 and
                // skipped when the URL is null or the domain is -1. It uses the same cid key as
                // the portrait but a ThumbLoadListener.
                if (comment.type != null
                        && comment.type.equals("video"))
                {
                    String thumbnailUrl = comment.contentObject
                            .getThumbnailUrl(2);
                    int domain = comment.contentObject.domain;

                    if (thumbnailUrl != null && domain != -1)
                    {
                        TransactionManager.getInstance().loadImageWithUrl(
                                "VideoShow",
                                "bitmap", thumbnailUrl,
                                comment.contentObject.getUserIconPath(2),
                                comment.cid, new ThumbLoadListener(this));
                    }
                }
            }

            commentAdapter.notifyDataSetChanged();
        }

        // The hint shows whenever no comments are held, including after a null first batch.
        if (comments == null || comments.size() == 0)
        {
            // 使用EmptyView提示没有任何评论
            emptyView.setVisibility(View.VISIBLE);
        }else
        {
            emptyView.setVisibility(View.GONE);
        }
        
        // Ends the pull or load-more animation on every call, whether or not items were given.
        if(pullToRefreshList != null)
        {
            pullToRefreshList.onRefreshComplete();
        }
    }

    public VideoCommentPanel(final Context context, View header,
            String category, String videoId)
    {
        this.context = context;
        // The layout is inflated without a parent, so the caller must attach getRootView itself.
        rootView = LayoutInflater.from(this.context).inflate(
                R.layout.comment_list, null);
        this.category = category;
        this.videoId = videoId;
        this.pullToRefreshList = (PullToRefreshListView) rootView
                .findViewById(R.id.list_comment);
        pullToRefreshList.setOnRefreshListener(refreshCallback);
        pullToRefreshList.setOnLoadMoreListener(loadMoreCallback);

        commentListView = (ListView) pullToRefreshList.getRefreshableView();

        View videoHeader = LayoutInflater.from(this.context).inflate(
                R.layout.video_page, null);

        headerView = new VideoHeader(this.context, videoHeader);
        // Header and footer are added before setAdapter, which older ListView versions require.
        commentListView.addHeaderView(videoHeader);
        commentListView.setHeaderDividersEnabled(false);

        //添加EmptyView
        View emptyCommentView = LayoutInflater.from(this.context).inflate(
        R.layout.empty_comment, null);
        // Placing the hint in a footer keeps it below the video header, which stays visible when
        // there are no comments.
        commentListView.addFooterView(emptyCommentView);
        commentListView.setFooterDividersEnabled(false);
        commentListView.setDivider(null);
        emptyView = emptyCommentView.findViewById(R.id.view_ept_comment);
        emptyView.setOnClickListener(new  AddCommentClickListener(this));
        
        commentAdapter = new CommentListAdapter(this.context);
        commentListView.setAdapter(commentAdapter);

        requestComments(0, 10);
    }

    public View getRootView()
    {
        return rootView;
    }

    /**
     * Returns null for domain -1. Otherwise domain fills the host number and uid plus gender form
     * the file name, so domain 2, uid u7 and gender 0 give a file named u70.jpg.
     */
    public String getUserIconUrl(String uid, int domain, int gender)
    {
        String str = null;
        if (domain == -1)
        {
            str = null;
        } else
        {
            String format = "http://i%d.photos.example/user/%s%d.jpg";
            str = String.format(format, domain, uid, gender);
            AppLog.debug("VideoPage", "getUserIcon::url=" + str);
        }
        return str;
    }

    /**
     * Logs and skips when iconUrl is null. Otherwise the loaded bitmap goes to AvatarLoadListener,
     * keyed by cid.
     */
    private void downloadPortrait(String cid, String iconUrl)
    {
        if (iconUrl != null)
        {
            TransactionManager.getInstance().loadImageWithUrl(
                    "VideoShow", "bitmap", iconUrl,
                    null, cid, new AvatarLoadListener(this));
        } else
        {
            AppLog.debug("VideoPage", "portait url is null");
        }
    }

    public void setListTouchListener(View.OnTouchListener listener)
    {
        commentListView.setOnTouchListener(listener);
    }

    public void updateVideoInfo(String uid, String vid)
    {
        commentAdapter.setSource(uid, vid);
        headerView.setSource(uid, vid);
    }

    void updateHeader(VideoProperty video)
    {
        headerView.setVideo(video);
        headerView.refresh();
    }

    /**
     * A null video keeps the header's previous video, but the category and extra tag are still
     * applied and the header redraws.
     */
    public void updateVideoHeader(String category,String extendedCategory,
            VideoProperty video)
    {
        headerView.setCategory(category);
        headerView.setExtraTag(extendedCategory);
        commentAdapter.setLabel(category);
        if (video != null)
        {
            headerView.setVideo(video);
        }
        headerView.refresh();
    }

    /**
     * Reloads from offset 0, asking for 10 comments or as many as are currently held, whichever is
     * larger. For example, 25 loaded comments give a request for 25.
     */
    public void refreshComments()
    {
        if(commentAdapter != null)
        {
            commentAdapter.clearAll();
        }
        
        int request_count = 10;
        if(comments != null && comments.size() > 10)
        {
            request_count = comments.size();
        }
        
        requestComments(0, request_count);
    }
}
