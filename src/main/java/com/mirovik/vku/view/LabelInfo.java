/*
 * Used as the view tag that LabelClickListener reads; position indexes video.labels.
 */
package com.mirovik.vku.view;

/*****
 * 用户存储点击Label按钮的标签原始信息(位置信息，标签名字)
 */
class LabelInfo {
	public String labelName;
	public int position;
}
