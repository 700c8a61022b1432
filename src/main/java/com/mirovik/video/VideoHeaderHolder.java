/*
 * Works in two steps around a header handler. bindHandler either posts the load message at once,
 * when the label id or type is missing, or starts an info request whose ListResultCallback carries
 * the same message code and handler. createView turns a detail response into a VideoDetailView
 * whose listener and touch listener are the show's commentsView.
 */
package com.mirovik.video;

import android.os.Handler;
import android.view.View;

import com.mirovik.vku.api.HkDetailRequest;
import com.mirovik.vku.api.MarkProperty;
import com.mirovik.vku.api.HkDetailResponse;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.TransactionManager;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;
import com.mirovik.vku.view.VideoDetailView;
import com.mirovik.vku.view.ViewFactory;

/**
 * Builds the video detail header for a VideoShow from a HkDetailResponse, and starts the request
 * whose result feeds it.
 */
class VideoHeaderHolder implements ViewFactory {
    /**
     * The VideoShow whose labelId, type, title and commentsView configure both the request and the
     * header.
     */
    final VideoShow show;

    VideoHeaderHolder(VideoShow show) {
        this.show = show;
    }

    @Override
    public View createView(Response rsp) {
        // Returns null, so no header is built, when the response, its detail, the label or the
        // users list is null.
        HkDetailResponse response = (HkDetailResponse) rsp;
        View v = null;
        if (response == null || response.detail == null) {
            AppLog.debug("VideoShow", "HeadViewPolicyGenerator@@getHeader@@rsp is null");
            return v;
        } else if (response.detail.mark == null || response.detail.users == null) {
            AppLog.debug("VideoShow", "HeadViewPolicyGenerator@@getHeader@@video mark or users is null");
            return v;
        }
        VideoDetailView videoDetailView = new VideoDetailView(show);
        MarkProperty m = response.detail.mark;
        videoDetailView.bindDetail(m.description, m.userCount, m.videoCount, response.detail.users,
                m.postVideo);
        videoDetailView.setListener(this.show.commentsView);
        videoDetailView.setType(this.show.type);
        videoDetailView.setLid(this.show.labelId);
        videoDetailView.setVid(this.show.title);
        v = videoDetailView.getView();
        // The same commentsView receives the header's touches, just as it is the detail view's
        // listener.
        v.setOnTouchListener(this.show.commentsView);
        return v;
    }

    @Override
    public void bindHandler(Handler headerHandler, final int WHAT_LOAD_HEADER_VIEW) {
        if (this.show.labelId == null || this.show.type == null) {
            // The message is sent at once with no request, so the handler hears back without
            // waiting on the network.
            headerHandler.sendEmptyMessage(WHAT_LOAD_HEADER_VIEW);
        } else {
            HkDetailRequest req = new HkDetailRequest();
            // The request carries the current user id, the label id as videoId and the show's
            // type.
            req.cuid = UserManager.getUserId();
            req.videoId = this.show.labelId;
            req.type = this.show.type;
            TransactionManager.getInstance().executeWithListener("VideoShow", "info", req,
                    new ListResultCallback(this, WHAT_LOAD_HEADER_VIEW, headerHandler));
        }
    }
}
