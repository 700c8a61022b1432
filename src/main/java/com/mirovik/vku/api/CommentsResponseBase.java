/*
 * Shared state for comment responses: parse records a server error code and message, subclasses
 * fill comments and updateTime, and toString reports either the error or one line per MessageItem.
 */
package com.mirovik.vku.api;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentsResponseBase {
	private int errorCode;
	private String errorMsg;
	protected long updateTime;
	protected int pageSize;
	/**
	 * Raw Vector of MessageItem; toString casts every element, so anything else added would fail
	 * there.
	 */
	protected Vector comments = new Vector();

	CommentsResponseBase() {
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns false only when both errormsg and errorcode are read; invalid JSON or a missing
	 * errormsg is logged and leaves it true.
	 */
	public boolean parse(String body) {
		boolean ok = true;
		try {
			JSONObject json = new JSONObject(body);
			boolean hasError = json.has("errorcode");
			if (hasError) {
				errorMsg = json.getString("errormsg");
				errorCode = json.getInt("errorcode");
				ok = false;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ok;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public Vector getComments() {
		return comments;
	}

	@Override
	public String toString() {
		String out = new String();
		// An error code of 0 prints the comment list instead.
		if (errorCode != 0) {
			out = "ErrorCode=" + errorCode + ", errorMsg=" + errorMsg;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("MsgActions: ");
			sb.append(this.comments.size() + " comments, " + "update time is "
					+ updateTime+"\n");
			for (Iterator i = this.comments.iterator(); i.hasNext();) {
				MessageItem item = (MessageItem) i.next();
				sb.append("comments: type=" + item.type + ", content="
						+ item.content + ", id=" + item.cid + ", time="
						+ item.time + ", uid=" + item.uid + ", unick="
						+ item.unick + ", vid=" + item.vid + ", vtitle="
						+ item.vtitle);
				sb.append("\n");
			}

			out = sb.toString();
		}
		return out;
	}
}
