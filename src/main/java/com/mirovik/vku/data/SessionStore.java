/*
 * Contract pairing integer ids with saved Bundles and returned BaseRequest objects.
 */
package com.mirovik.vku.data;

import android.os.Bundle;

import com.mirovik.vku.api.BaseRequest;

/**
 * 按id保存/取回状态值。
 */
public interface SessionStore {
	
	BaseRequest getState(int id);
	
	void saveState(int id,Bundle state);
}
