package com.mirovik.vku.api;

/**
 * One entry of a getmsg list (comment, letter, at or action), filled by the parsers of
 * CommentsResponseBase; which fields are set depends on the type.
 */
public class MessageItem {
	public String type;
	public String content;
	public String cid;
	public String id;
	public String action;
	public long time;
	public int udomain;
	public String uid;
	public String unick;
	public String vid;
	public String vtitle;
	public String vuid;
	public String vunick;
	public String vdomain;
	public int newNum;
	public TypedIdInfo[] typeIds;
}
