package com.mirovik.vku.view;

import android.os.Handler;
import android.os.Message;

import com.mirovik.vku.api.VideoComment;
import com.mirovik.vku.api.VideoProperty;

class ResultHandler extends Handler {
  final VideoCommentPanel owner;

  ResultHandler(VideoCommentPanel owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {

    // Each what carries its own obj type: 2 a VideoComment array, 4 and 6 PreviewData for mask and
    // background, 7 a VideoProperty. A sender must match them.
    switch (msg.what) {
    case 2: {
      VideoComment[] comments = (VideoComment[]) msg.obj;
      owner.appendComments(comments);
      break;
    }
    case 4: {
      PreviewData prev = (PreviewData) msg.obj;
      owner.setPortraitWithDefault(prev.title, prev.thumbnail);
      break;
    }
    case 7: {
      VideoProperty videoProperty = (VideoProperty) msg.obj;
      owner.updateHeader(videoProperty);
      break;
    }
    case 6:
    {
      PreviewData prev = (PreviewData) msg.obj;
      owner.setPortrait(prev.title, prev.thumbnail);
      break;
    }
    default:
      break;
    }
  }
}
