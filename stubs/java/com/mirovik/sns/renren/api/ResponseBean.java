package com.mirovik.sns.renren.api;

/**
 * Stand-in for the Renren SDK's response bean: the raw text of an API response.
 */
public class ResponseBean {
	public final String response;

	public ResponseBean(String response) {
		this.response = response;
	}
}
