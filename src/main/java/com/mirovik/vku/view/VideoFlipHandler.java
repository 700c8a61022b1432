/*
 * Drives VideoFlipper's page assembly from posted messages, with each case handing off to the
 * next. Code 0 builds a VideoCommentPanel from a detail response as the current page and then
 * calls loadNextPage. Code 3 sets the next view and calls loadPrevPage. Codes 1 and 2 set the
 * previous view and post 4, which attaches the previous, current and next views to their frames
 * and dismisses the progress dialog. Code 5 hands a list response to the navigator, and code 6
 * passes arg1 to onError.
 */
package com.mirovik.vku.view;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mirovik.video.R;
import com.mirovik.vku.api.Response;
import com.mirovik.vku.api.VideoDetailResponse;
import com.mirovik.vku.api.VideoProperty;
import com.mirovik.vku.data.AppLog;
import com.mirovik.vku.data.UserManager;

class VideoFlipHandler extends Handler{

    final VideoFlipper flipper;

    VideoFlipHandler(VideoFlipper flipper){
        this.flipper = flipper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        case 0:
            VideoDetailResponse response = (VideoDetailResponse)msg.obj;
            // A null response or detail is dropped, and nothing further in the chain is triggered
            // for it.
            if (response != null && response.detail != null){
                // For an index within [0, size), a response for a vid other than the current video
                // is dropped, so it cannot replace the page.
                if (flipper.currentIndex >= 0 && flipper.currentIndex < flipper.videos.size()){
                    if (!((VideoProperty) flipper.videos.get(flipper.currentIndex)).vid.equals(response.detail.vid)){
                        return;
                    }
                }
                // The panel is created for the signed-in user's id and the vid of the response.
                VideoCommentPanel panel = new VideoCommentPanel(flipper.context, null, UserManager.getUserId(), response.detail.vid);
                panel.setListTouchListener(flipper);
                panel.updateVideoHeader(flipper.fromTag, flipper.fromName, response.detail);
                flipper.currentView = panel.getRootView();
                flipper.currentPage = panel;
                flipper.currentPage.updateVideoInfo(flipper.firstVideoId, flipper.currentVideoId);
                flipper.loadNextPage();
            }
            break;
        case 1:
            Response videoList = (Response) msg.obj;
            // At index -1 the list page built from the response becomes the current view and both
            // previous slots are cleared. Otherwise the list becomes the previous view, or null
            // when no response came.
            if (flipper.currentIndex == -1 && flipper.pageLoader != null){
                flipper.currentView = flipper.pageLoader.createView(videoList);
                flipper.currentPage = null;
                flipper.previousView = null;
                flipper.previousPage = null;
                flipper.loadNextPage();
            }else{
                if (videoList != null){
                    flipper.previousView = flipper.pageLoader.createView(videoList);
                }else{
                    flipper.previousView = null;
                }
                flipper.previousPage = null;
                flipper.postMessage(4, null);
            }
            break;
        case 2:
            // With no previous page, an empty video_page layout stands in, so the left frame still
            // gets a view.
            if (flipper.previousPage == null){
                LayoutInflater inflater1= LayoutInflater.from(flipper.context);
                View commentsView1 =inflater1.inflate(R.layout.video_page, null);
                flipper.previousView = commentsView1;
            }else{
                flipper.previousView = flipper.previousPage.getRootView();
            }
            flipper.postMessage(4, null);
            break;
        case 3:
            if (flipper.nextPage == null){
                LayoutInflater inflater1= LayoutInflater.from(flipper.context);
                View commentsView1 =inflater1.inflate(R.layout.video_page, null);
                flipper.nextView = commentsView1;
            }else{
                flipper.nextView = flipper.nextPage.getRootView();
            }
            flipper.loadPrevPage();
            break;
        case 4:
            // During a slide this message is dropped and not re-posted, so the frames keep their
            // old views.
            if (flipper.flipView.isSliding()){
                AppLog.debug("VideoFlip", "in fliping");
                return;
            }
            FrameLayout preFrame1 = (FrameLayout) flipper.container.findViewById(R.id.before);
            // Emptying this frame first lets currentView be added again even when it is already
            // its child, because addView rejects a view that has a parent.
            preFrame1.removeAllViews();
            // A behind frame is changed only when a new view exists, so with a null view it keeps
            // its previous content.
            if (flipper.previousView != null){
                FrameLayout bhFrame = (FrameLayout) flipper.container.findViewById(R.id.behind_left);
                if (bhFrame.getChildCount() != 0){
                    bhFrame.removeAllViews();
                }
                bhFrame.addView(flipper.previousView);
            }
            if (flipper.nextView != null){
                FrameLayout bhFrame = (FrameLayout) flipper.container.findViewById(R.id.behind_right);
                if (bhFrame.getChildCount() != 0){
                    bhFrame.removeAllViews();
                }
                bhFrame.addView(flipper.nextView);
            }
            preFrame1.addView(flipper.currentView);
            if (flipper.progressDialog.isShowing()){
                flipper.progressDialog.dismiss();
            }
            break;

        case 5:
            Response resp = (Response) msg.obj;
            if (flipper.navigator != null){
                flipper.navigator.onDataLoaded(resp, flipper.videos);
            }
            break;
        case 6:
            flipper.onError(msg.arg1);
            break;
        }
    }

}
