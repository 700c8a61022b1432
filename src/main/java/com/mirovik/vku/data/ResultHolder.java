package com.mirovik.vku.data;

import java.util.ArrayList;

/**
 * Plain result carrier. All fields are public and mutable, and list is untyped and may be null.
 */
public class ResultHolder {

	public int count;
	public ArrayList list;
	public String title;
	public String url;

	public ResultHolder(int count, ArrayList list, String title, String url) {
		this.count = count;
		this.list = list;
		this.title = title;
		this.url = url;
	}
}
