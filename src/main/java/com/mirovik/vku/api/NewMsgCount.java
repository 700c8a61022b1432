package com.mirovik.vku.api;

import android.content.Context;

import com.mirovik.video.R;
import com.mirovik.vku.data.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgCount {
  private int actionNum;
  private int atNum;
  private int commentNum;
  private int letterNum;
  private long updateTime;

  NewMsgCount() {
  }

  private void setActionNum(int actionNum) {
    this.actionNum = actionNum;
  }

  private void setUpdateTime(long updateTime) {
    this.updateTime = updateTime;
  }

  private void setAtNum(int atNum) {
    this.atNum = atNum;
  }

  private void setCommentNum(int commentNum) {
    this.commentNum = commentNum;
  }

  private void setLetterNum(int letterNum) {
    this.letterNum = letterNum;
  }

  public int getActionNum() {
    return actionNum;
  }

  public int compareTo(NewMsgCount other) {
    AppLog.debug("DataStructs", "compare (" + other + "), ("
        + toString() + ")");
    if (other == null) {
      return 1;
    }
    if (other.getActionNum() >= getActionNum()
        && other.getAtNum() >= getAtNum()
        && other.getLetterNum() >= getLetterNum()
        && other.getCommentNum() >= getCommentNum()) {
      if (other.getActionNum() == getActionNum()
          && other.getAtNum() == getAtNum()
          && other.getLetterNum() == getLetterNum()
          && other.getCommentNum() == getCommentNum()) {
        return 0;
      } else {
        return -1;
      }
    } else {
      return 1;
    }
  }

  public String toNotificationText(Context context) {
    String text = new String();
    if (getCommentNum() > 0) {
      text += String.format(context.getString(R.string.message_notification_comment),
          getCommentNum());
    }
    if (getLetterNum() > 0) {
      text += String.format(context.getString(R.string.message_notification_letter),
          getLetterNum());
    }
    if (getAtNum() > 0) {
      text += String.format(context.getString(R.string.message_notification_at),
          getAtNum());
    }
    if (getActionNum() > 0) {
      text += String.format(context.getString(R.string.message_notification_action),
          getActionNum());
    }
    text += context.getString(R.string.message_notification_postfix);
    return text;
  }

  public void parseJson(String data) {
    try {
      JSONObject jo = new JSONObject(data);
      setActionNum(jo.getInt("actionnum"));
      setAtNum(jo.getInt("atnum"));
      setCommentNum(jo.getInt("commentnum"));
      setLetterNum(jo.getInt("letternum"));
      setUpdateTime(jo.getLong("updatetime"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public int getAtNum() {
    return atNum;
  }

  public int getCommentNum() {
    return commentNum;
  }

  public int getLetterNum() {
    return letterNum;
  }

  public boolean hasNewMsg() {
    return (actionNum > 0 || atNum > 0 || commentNum > 0 || letterNum > 0);
  }

  @Override
  public String toString() {
    return "NewMsgCount: " + "actionNum=" + actionNum + ", atNum=" + atNum
        + ", commentsNum=" + commentNum + ", letterNum=" + letterNum
        + ", updateTime=" + updateTime;
  }
}
