package com.mirovik.vku.data;

import java.util.ArrayList;

/**
 * Plain result carrier. All fields are public and mutable, and items is untyped and may be null.
 */
public class ResultHolder {

	public int errorCode;
	public ArrayList items;
	public String message;
	public String extra;

	public ResultHolder(int errorCode, ArrayList items, String message, String extra) {
		this.errorCode = errorCode;
		this.items = items;
		this.message = message;
		this.extra = extra;
	}
}
