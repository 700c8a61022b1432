package com.mirovik.vku.api;

/**
 * 结果回调函数
 * 
 */
public interface ResultCallback {

	/**
	 * 收到结果后的回调函数
	 * @param count 新的未读消息计数
	 */
	void onResult(NewMsgCount count);
}
