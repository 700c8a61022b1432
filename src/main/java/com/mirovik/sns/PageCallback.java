package com.mirovik.sns;

/**
 * onPageStarted gets only callback URLs; onPageFinished gets every finished page.
 */
public interface PageCallback {
	void onPageStarted(String url);
	void onPageFinished(String url);
}
