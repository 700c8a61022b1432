/*
 * Stand-in for the Renren SDK's response bean: the raw text of an API response.
 */
package com.mirovik.sns.renren.api;

public class ResponseBean {
	public final String response;

	public ResponseBean(String response) {
		this.response = response;
	}
}
