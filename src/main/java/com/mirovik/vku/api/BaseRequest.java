/*
 * Base for API requests: execute gets a transaction from the subclass, attaches the listener,
 * fetches the body on the calling thread and passes it to the transaction to parse.
 */
package com.mirovik.vku.api;

import android.util.Patterns;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class BaseRequest {
	protected Transaction createAction(BaseRequest request) {
		return null ;
	}
	
	public abstract String getPath() ;
	
	public void execute(TransactionListener listener) {
		// createAction must be overridden, since the default returns null and setListener would
		// then fail.
		final Transaction action = createAction(this) ;
		action.setListener(listener) ;
		
		String body = getBody() ;
		action.parse(body) ;
	}

	protected Header[] getHeaders(){
		return null;
	}
	
	protected HttpEntity getEntity(){
		return null;
	}
	
	protected String getBody(){
		return getUrlBody() ;
	}
	
	protected String getUrlBody() {
		String path = getPath() ;
		// Relative paths like /s3/userdetail.action?... fail the full-URL pattern and get
		// Transaction.baseUrl prepended.
		if (!Patterns.WEB_URL.matcher(path).matches()) {
			path = Transaction.baseUrl + path ;
		}
		return HttpEngine.httpGet(path) ;
	}

	protected String getUrlBodyWithHeaders(){
		String path = getPath();
		if (!Patterns.WEB_URL.matcher(path).matches()) {
			path = Transaction.baseUrl + path ;
		}
		return HttpEngine.httpPost(path, getEntity(),getHeaders()) ;
	}
}
