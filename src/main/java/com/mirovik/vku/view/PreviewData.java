package com.mirovik.vku.view;

import android.graphics.Bitmap;

import com.mirovik.vku.api.VideoBrief;

/** 
 * 功能描述: 保存视频预览数据, 每一个对象代表一个视频缩略图
 */
public class PreviewData {
	public String title;            //title of thumb video
	/**
	 * Holds one thumbnail entry; unset fields stay null.
	 */
	public String pvTitle;			//title of publish video
	public Bitmap thumbnail;		//thumbnail of thumb video
	public VideoBrief [] attachments;
}
