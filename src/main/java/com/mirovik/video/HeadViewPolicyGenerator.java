/*
 * Builds the header view above VideoShow's list from a detail reply. bindHandler sends the detail
 * request with a MessageForwarder that carries the handler and msgType. createView turns a detail
 * reply into a VideoDetailView bound to its mark's description, user and video counts, posted
 * video and user list. The list view serves both as the detail view's listener and as the header's
 * touch listener.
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

class HeadViewPolicyGenerator implements ViewFactory {
	
	final VideoShow videoShow;
	HeadViewPolicyGenerator(VideoShow videoShow) {
		this.videoShow = videoShow;
	}
	@Override
	public View createView(Response rsp) {
		View view = null;
		HkDetailResponse prsp = (HkDetailResponse) rsp;
		// Returns null when the response, its profile, the label, or the user list is missing.
		if (prsp != null && prsp.detail != null) {
			  if(prsp.detail.mark!=null && prsp.detail.users!=null)
			  {
					VideoDetailView vdv = new VideoDetailView(videoShow);
					MarkProperty m = prsp.detail.mark;
					vdv.bindDetail(m.description, m.userCount, m.videoCount, prsp.detail.users, m.postVideo);
					vdv.setListener(videoShow.commentsView);
					vdv.setType(videoShow.type);
					vdv.setLid(videoShow.labelId);
					vdv.setVid(videoShow.title);
					view = vdv.getView();
					view.setOnTouchListener(videoShow.commentsView);
			  }
			  else
			  {
				  AppLog.debug("VideoShow", "HeadViewPolicyGenerator@@getHeader@@video mark or users is null");
			  }
	    }else {
			AppLog.debug("VideoShow", "HeadViewPolicyGenerator@@getHeader@@rsp is null");
		}
		return view;
	}
	
	@Override
	public void bindHandler(Handler handler, int msgType) {
		if (videoShow.labelId != null && videoShow.type != null) {
			HkDetailRequest request = new HkDetailRequest();
			request.cuid = UserManager.getUserId();
			request.videoId = videoShow.labelId;
			// The request always asks for type label, whatever videoShow.type holds.
			request.type = "label";
			TransactionManager.getInstance().executeWithListener("VideoShow",
					"info", request, new MessageForwarder(this, msgType, handler));
		} else {
			// Without a label id or type, no request is sent and msgType is posted at once, so the
			// waiting side still gets its message.
			handler.sendEmptyMessage(msgType);
		}
	}

}
