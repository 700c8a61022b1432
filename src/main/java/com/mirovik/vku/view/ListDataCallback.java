/*
 * Paged list contract: requestList fetches count items from offset and reports through the given
 * Handler; onDataLoaded receives the results.
 */
package com.mirovik.vku.view;

import android.os.Handler;

import com.mirovik.vku.api.Response;

import java.util.ArrayList;

public interface ListDataCallback {
	public void requestList(int offset, Handler h, int count);
	public void onDataLoaded(Response rsp, ArrayList vec);
}
