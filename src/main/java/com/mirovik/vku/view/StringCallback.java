/*
 * Callback that hands a single string result back to its caller.
 */
package com.mirovik.vku.view;

public interface StringCallback {
	public void onResult(String key);
}
